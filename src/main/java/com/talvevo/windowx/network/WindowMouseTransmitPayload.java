/*
 * Carries a target point with four per-axis flags for relative and mouse-relative targets, without
 * speed or easing, as the custom payload windowx:mousetransmit. A hand-written codec serializes
 * the six fields.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowMouseTransmitPayload(
    double targetX,
    double targetY,
    boolean relativeX,
    boolean relativeY,
    boolean mouseRelativeX,
    boolean mouseRelativeY
) implements CustomPacketPayload {

    public static final Type<WindowMouseTransmitPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "mousetransmit"));

    public static final StreamCodec<FriendlyByteBuf, WindowMouseTransmitPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public WindowMouseTransmitPayload decode(FriendlyByteBuf buf) {
                    // Reads run in constructor order, two doubles then four booleans, which
                    // matches the order encode writes them. Any field added to the record must go
                    // in at the same position in both methods.
                    return new WindowMouseTransmitPayload(
                            buf.readDouble(), buf.readDouble(),
                            buf.readBoolean(), buf.readBoolean(),
                            buf.readBoolean(), buf.readBoolean()
                    );
                }

                @Override
                public void encode(FriendlyByteBuf buf, WindowMouseTransmitPayload p) {
                    buf.writeDouble(p.targetX);
                    buf.writeDouble(p.targetY);
                    // Each flag is a single byte, so the whole payload is always 20 bytes: two
                    // eight-byte doubles plus four flag bytes.
                    buf.writeBoolean(p.relativeX);
                    buf.writeBoolean(p.relativeY);
                    buf.writeBoolean(p.mouseRelativeX);
                    buf.writeBoolean(p.mouseRelativeY);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
