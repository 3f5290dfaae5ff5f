/*
 * Carries one enable flag as the custom payload windowx:minimize, encoded by a composite codec as
 * a single boolean byte. The payload system uses the TYPE that type() returns to pick this codec.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowMinimizePayload(boolean enable) implements CustomPacketPayload {
    public static final Type<WindowMinimizePayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "minimize"));

    public static final StreamCodec<FriendlyByteBuf, WindowMinimizePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, WindowMinimizePayload::enable, WindowMinimizePayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
