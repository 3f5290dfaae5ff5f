/*
 * Describes an eased movement toward a target point as the custom payload windowx:move, with a
 * speed, an easing name and four per-axis relative and mouse-relative flags. Its wire layout
 * matches the mousemove payload field for field, and only the TYPE identifier tells the two apart.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowMovePayload(
        double targetX,
        double targetY,
        double speed,
        String easeType,
        boolean relativeX,
        boolean relativeY,
        boolean mouseRelativeX,
        boolean mouseRelativeY
) implements CustomPacketPayload {

    public static final Type<WindowMovePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "move"));

    public static final StreamCodec<FriendlyByteBuf, WindowMovePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public WindowMovePayload decode(FriendlyByteBuf buf) {
                    // Left-to-right argument evaluation makes decode read the three doubles, the
                    // easing string and the four flags in constructor order, mirroring encode.
                    return new WindowMovePayload(
                            buf.readDouble(), buf.readDouble(), buf.readDouble(),
                            buf.readUtf(), buf.readBoolean(), buf.readBoolean(),
                            buf.readBoolean(), buf.readBoolean()
                    );
                }

                @Override
                public void encode(FriendlyByteBuf buf, WindowMovePayload p) {
                    buf.writeDouble(p.targetX);
                    buf.writeDouble(p.targetY);
                    buf.writeDouble(p.speed);
                    // The easing name is length-prefixed, which makes it the only variable-size
                    // field, so every field after it sits at an offset that depends on the
                    // string's length.
                    buf.writeUtf(p.easeType);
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
