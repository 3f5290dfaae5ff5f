/*
 * Carries four strings, three ints, a double and two booleans as the windowx:size payload through
 * a hand-written codec whose read order in decode mirrors the write order in encode.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowSizePayload(
        String mode, String dimension, int value,
        int targetWidth, int targetHeight,
        double speed, String easeType, String anchor,
        boolean relativeWidth, boolean relativeHeight
) implements CustomPacketPayload {

    public static final Type<WindowSizePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "size"));

    public static final StreamCodec<FriendlyByteBuf, WindowSizePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public WindowSizePayload decode(FriendlyByteBuf buf) {
            // Reads run left to right into the constructor, so mode and dimension are the first
            // two strings and easeType and anchor the last two, and reordering the string reads
            // would mix them up without any error.
            return new WindowSizePayload(
                    buf.readUtf(), buf.readUtf(), buf.readInt(),
                    buf.readInt(), buf.readInt(),
                    buf.readDouble(), buf.readUtf(), buf.readUtf(),
                    buf.readBoolean(), buf.readBoolean()
            );
        }

        @Override
        public void encode(FriendlyByteBuf buf, WindowSizePayload p) {
            buf.writeUtf(p.mode);
            buf.writeUtf(p.dimension);
            // These ints go out as fixed 4-byte values, not as the VarInt used by the composite
            // codecs.
            buf.writeInt(p.value);
            buf.writeInt(p.targetWidth);
            buf.writeInt(p.targetHeight);
            buf.writeDouble(p.speed);
            buf.writeUtf(p.easeType);
            buf.writeUtf(p.anchor);
            buf.writeBoolean(p.relativeWidth);
            buf.writeBoolean(p.relativeHeight);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
