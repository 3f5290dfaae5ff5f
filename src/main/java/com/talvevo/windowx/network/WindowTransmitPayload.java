/*
 * Carries a target x and y plus four booleans as the windowx:transmit payload, encoded by hand,
 * with decode reading fields in the same order that encode writes them.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowTransmitPayload(
        double targetX, double targetY,
        boolean relativeX, boolean relativeY,
        boolean mouseRelativeX, boolean mouseRelativeY
) implements CustomPacketPayload {

    public static final Type<WindowTransmitPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "transmit"));

    public static final StreamCodec<FriendlyByteBuf, WindowTransmitPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public WindowTransmitPayload decode(FriendlyByteBuf buf) {
            // The four boolean reads cannot be told apart on the wire, so their order alone
            // decides which flag is relativeX, relativeY, mouseRelativeX and mouseRelativeY.
            return new WindowTransmitPayload(
                    buf.readDouble(), buf.readDouble(),
                    buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean()
            );
        }

        @Override
        public void encode(FriendlyByteBuf buf, WindowTransmitPayload p) {
            // Two 8-byte doubles and four 1-byte booleans make a fixed 20-byte body.
            buf.writeDouble(p.targetX);
            buf.writeDouble(p.targetY);
            buf.writeBoolean(p.relativeX);
            buf.writeBoolean(p.relativeY);
            buf.writeBoolean(p.mouseRelativeX);
            buf.writeBoolean(p.mouseRelativeY);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
