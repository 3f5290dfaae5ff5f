/*
 * Carries a three-coordinate target point, movement and scale intensities, and a base width and
 * height, each with its own relative flag, as the custom payload windowx:followcoord. The
 * hand-written codec serializes the nine fields in a fixed order that encode and decode must both
 * follow.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowFollowCoordinatePayload(
    double targetX, double targetY, double targetZ,
    double moveIntensity, double scaleIntensity,
    int baseWidth, boolean relativeWidth,
    int baseHeight, boolean relativeHeight
) implements CustomPacketPayload {

    public static final Type<WindowFollowCoordinatePayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "followcoord"));

    public static final StreamCodec<FriendlyByteBuf, WindowFollowCoordinatePayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public WindowFollowCoordinatePayload decode(FriendlyByteBuf buf) {
                // Reads follow constructor order: five doubles, then the width int and its flag,
                // then the height int and its flag. Because ints and booleans alternate,
                // reordering one pair without the other shifts every later field.
                return new WindowFollowCoordinatePayload(
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readInt(),
                    buf.readBoolean(), buf.readInt(), buf.readBoolean()
                );
            }
            @Override
            public void encode(FriendlyByteBuf buf, WindowFollowCoordinatePayload p) {
                buf.writeDouble(p.targetX);
                buf.writeDouble(p.targetY);
                buf.writeDouble(p.targetZ);
                buf.writeDouble(p.moveIntensity);
                buf.writeDouble(p.scaleIntensity);
                // Both sizes are written as fixed four-byte ints, matching the readInt calls in
                // decode, rather than as the VarInts the follow payload uses.
                buf.writeInt(p.baseWidth);
                buf.writeBoolean(p.relativeWidth);
                buf.writeInt(p.baseHeight);
                buf.writeBoolean(p.relativeHeight);
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
