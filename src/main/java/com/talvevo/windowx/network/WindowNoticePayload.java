/*
 * Network payload carrying a notice title and body under the windowx:notice id, encoded as two
 * UTF-8 strings.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowNoticePayload(String title, String content) implements CustomPacketPayload {
    public static final Type<WindowNoticePayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "notice"));

    /**
     * Writes title then content and reads them back in the same order into the constructor, so
     * both sides must agree on this field order.
     */
    public static final StreamCodec<FriendlyByteBuf, WindowNoticePayload> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, WindowNoticePayload::title,
            ByteBufCodecs.STRING_UTF8, WindowNoticePayload::content,
            WindowNoticePayload::new
        );

    /**
     * Returns the shared TYPE so the payload is matched to its registration.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
