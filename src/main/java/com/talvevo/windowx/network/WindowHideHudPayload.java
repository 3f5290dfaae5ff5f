/*
 * Wraps one enable flag as the custom payload windowx:hidehud. The composite codec writes it as a
 * single boolean byte and rebuilds the record from it, while type() returns the shared TYPE so the
 * payload system can find this codec.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowHideHudPayload(boolean enable) implements CustomPacketPayload {

    public static final Type<WindowHideHudPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "hidehud"));

    public static final StreamCodec<FriendlyByteBuf, WindowHideHudPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, WindowHideHudPayload::enable,
                    WindowHideHudPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
