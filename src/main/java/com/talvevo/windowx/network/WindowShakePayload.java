/*
 * Carries a single double as the windowx:shake payload.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowShakePayload(double intensity) implements CustomPacketPayload {

    public static final Type<WindowShakePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "shake"));
    /**
     * ByteBufCodecs.DOUBLE writes the value as a fixed 8 bytes, so the body is 8 bytes whatever
     * the intensity, and composite pairs that codec with the accessor for encoding and the
     * constructor for decoding.
     */
    public static final StreamCodec<FriendlyByteBuf, WindowShakePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, WindowShakePayload::intensity,
            WindowShakePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
