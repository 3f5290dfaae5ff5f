/*
 * Carries one string as the windowx:windowtitle payload.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowTitlePayload(String title) implements CustomPacketPayload {
    public static final Type<WindowTitlePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "windowtitle"));

    /**
     * STRING_UTF8 writes a VarInt byte-length prefix before the UTF-8 bytes and caps strings at
     * 32767 characters, so a longer title fails to encode or decode.
     */
    public static final StreamCodec<FriendlyByteBuf, WindowTitlePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, WindowTitlePayload::title,
            WindowTitlePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
