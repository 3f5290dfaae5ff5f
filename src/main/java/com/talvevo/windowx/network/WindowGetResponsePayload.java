/*
 * Pairs an integer result with the name of the property it belongs to, as the custom payload
 * windowx:get_response.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowGetResponsePayload(int value, String property) implements CustomPacketPayload {

    public static final Type<WindowGetResponsePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "get_response"));

    /**
     * The value goes first as a VarInt, followed by the property as a length-prefixed UTF-8
     * string, and decode reads them back in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, WindowGetResponsePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, WindowGetResponsePayload::value,
                    ByteBufCodecs.STRING_UTF8, WindowGetResponsePayload::property,
                    WindowGetResponsePayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
