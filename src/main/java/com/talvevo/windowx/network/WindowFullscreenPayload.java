/*
 * Carries one enable flag as the custom payload windowx:fullscreen. The composite codec writes it
 * as a single boolean byte, and type() returns the shared TYPE so the payload system can pair this
 * record with its codec.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowFullscreenPayload(boolean enable) implements CustomPacketPayload {

    public static final Type<WindowFullscreenPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "fullscreen"));

    public static final StreamCodec<FriendlyByteBuf, WindowFullscreenPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, WindowFullscreenPayload::enable,
                    WindowFullscreenPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
