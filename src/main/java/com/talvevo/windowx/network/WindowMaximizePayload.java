/*
 * Carries one enable flag as the custom payload windowx:maximize, encoded by a composite codec as
 * a single boolean byte. The payload system uses the TYPE that type() returns to pick this codec.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowMaximizePayload(boolean enable) implements CustomPacketPayload {
    public static final Type<WindowMaximizePayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "maximize"));

    public static final StreamCodec<FriendlyByteBuf, WindowMaximizePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, WindowMaximizePayload::enable, WindowMaximizePayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
