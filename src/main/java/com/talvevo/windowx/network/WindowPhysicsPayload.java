/*
 * Packs eight doubles and four booleans into a custom packet payload identified as
 * windowx:physics, and moves them through a hand-written codec. decode reads the fields back in
 * exactly the order encode writes them, so the record's component order and both methods have to
 * change together.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowPhysicsPayload(
        double gravity,
        double friction,
        double elasticity,
        double startX,
        double startY,
        double forceX,
        double forceY,
        double forceStrength,
        boolean relativeStartX,
        boolean relativeStartY,
        boolean mouseRelativeStartX,
        boolean mouseRelativeStartY
) implements CustomPacketPayload {

    public static final Type<WindowPhysicsPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "physics"));

    public static final StreamCodec<FriendlyByteBuf, WindowPhysicsPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public WindowPhysicsPayload decode(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the reads land in component
            // order, and swapping any two reads of the same type would silently swap their values.
            return new WindowPhysicsPayload(
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean()
            );
        }

        @Override
        public void encode(FriendlyByteBuf buf, WindowPhysicsPayload p) {
            // The body has a fixed size: eight doubles at 8 bytes each plus four booleans at 1
            // byte each gives 68 bytes.
            buf.writeDouble(p.gravity);
            buf.writeDouble(p.friction);
            buf.writeDouble(p.elasticity);
            buf.writeDouble(p.startX);
            buf.writeDouble(p.startY);
            buf.writeDouble(p.forceX);
            buf.writeDouble(p.forceY);
            buf.writeDouble(p.forceStrength);
            buf.writeBoolean(p.relativeStartX);
            buf.writeBoolean(p.relativeStartY);
            buf.writeBoolean(p.mouseRelativeStartX);
            buf.writeBoolean(p.mouseRelativeStartY);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
