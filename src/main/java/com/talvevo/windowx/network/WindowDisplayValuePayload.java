/*
 * Transports a single double as the custom payload windowx:display_value. The composite codec
 * writes it as a fixed eight-byte value and rebuilds the record from it, so fractions, negatives
 * and NaN all arrive unchanged.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowDisplayValuePayload(double value) implements CustomPacketPayload {
    public static final Type<WindowDisplayValuePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "display_value"));

    public static final StreamCodec<FriendlyByteBuf, WindowDisplayValuePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, WindowDisplayValuePayload::value,
                    WindowDisplayValuePayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
