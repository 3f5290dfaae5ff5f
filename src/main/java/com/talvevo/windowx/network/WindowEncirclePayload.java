/*
 * Describes a circular motion as the custom payload windowx:encircle: a center, a radius, a speed,
 * an easing name, a cycle count and four per-axis flags for relative and mouse-relative centers.
 * Because the codec is hand-written, encode and decode must list all ten fields in the same order.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowEncirclePayload(
        double centerX,
        double centerY,
        double radius,
        double speed,
        String easeType,
        int cycles,
        boolean relativeX,
        boolean relativeY,
        boolean mouseRelativeX,
        boolean mouseRelativeY
) implements CustomPacketPayload {

    public static final Type<WindowEncirclePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "encircle"));

    public static final StreamCodec<FriendlyByteBuf, WindowEncirclePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public WindowEncirclePayload decode(FriendlyByteBuf buf) {
                    // Arguments are evaluated left to right, so the reads run in constructor
                    // order: four doubles, the string, the int, then the four flags, exactly as
                    // encode writes them.
                    return new WindowEncirclePayload(
                            buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                            buf.readUtf(), buf.readInt(), buf.readBoolean(), buf.readBoolean(),
                            buf.readBoolean(), buf.readBoolean()
                    );
                }

                @Override
                public void encode(FriendlyByteBuf buf, WindowEncirclePayload p) {
                    buf.writeDouble(p.centerX);
                    buf.writeDouble(p.centerY);
                    buf.writeDouble(p.radius);
                    buf.writeDouble(p.speed);
                    buf.writeUtf(p.easeType);
                    // The cycles field uses a fixed four-byte int here, so any change to its width
                    // must be matched by the readInt call in decode.
                    buf.writeInt(p.cycles);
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
