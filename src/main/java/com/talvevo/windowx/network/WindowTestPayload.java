/*
 * Carries a flag, two doubles and two ints as the windowx:test payload through a hand-written
 * codec.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowTestPayload(boolean enable, double posX, double posY, int width, int height) implements CustomPacketPayload {

    public static final Type<WindowTestPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "test"));
    public static final StreamCodec<FriendlyByteBuf, WindowTestPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public WindowTestPayload decode(FriendlyByteBuf buf) {
            // The read order has to match encode below: boolean, posX, posY, width, height.
            return new WindowTestPayload(buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readInt(), buf.readInt());
        }
        @Override
        public void encode(FriendlyByteBuf buf, WindowTestPayload p) {
            // The body size is fixed at 1 + 8 + 8 + 4 + 4 = 25 bytes, since none of these writes
            // use variable-length encoding.
            buf.writeBoolean(p.enable); buf.writeDouble(p.posX); buf.writeDouble(p.posY);
            buf.writeInt(p.width); buf.writeInt(p.height);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
