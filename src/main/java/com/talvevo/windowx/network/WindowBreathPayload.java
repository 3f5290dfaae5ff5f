/*
 * Carries the settings of a repeating effect as the custom payload windowx:breath: an intensity, a
 * speed, an easing name and a cycle count. A composite codec serializes the four components in
 * declaration order.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowBreathPayload(
        double intensity,
        double speed,
        String easeType,
        int cycles
) implements CustomPacketPayload {

    public static final Type<WindowBreathPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "breath"));

    /**
     * Each field is written in the order listed here and read back in that same order. The cycles
     * field goes out as a VarInt, so small counts take one byte while negative counts take five.
     */
    public static final StreamCodec<FriendlyByteBuf, WindowBreathPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, WindowBreathPayload::intensity,
                    ByteBufCodecs.DOUBLE, WindowBreathPayload::speed,
                    ByteBufCodecs.STRING_UTF8, WindowBreathPayload::easeType,
                    ByteBufCodecs.VAR_INT, WindowBreathPayload::cycles,
                    WindowBreathPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
