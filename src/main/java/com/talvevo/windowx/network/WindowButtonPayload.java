/*
 * Sends a button name together with an enabled flag as the custom payload windowx:button, using a
 * hand-written codec rather than a composite one.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowButtonPayload(String button, boolean enabled) implements CustomPacketPayload {

    public static final Type<WindowButtonPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "button"));

    public static final StreamCodec<FriendlyByteBuf, WindowButtonPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public WindowButtonPayload decode(FriendlyByteBuf buf) {
                    // Java evaluates constructor arguments left to right, so the string is read
                    // before the boolean, which matches the order encode writes them. Swapping the
                    // order on either side would misalign the buffer.
                    return new WindowButtonPayload(buf.readUtf(), buf.readBoolean());
                }

                @Override
                public void encode(FriendlyByteBuf buf, WindowButtonPayload p) {
                    buf.writeUtf(p.button);
                    buf.writeBoolean(p.enabled);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
