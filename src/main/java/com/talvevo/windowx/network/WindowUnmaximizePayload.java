/*
 * Defines the windowx:unmaximize payload, which has no fields and differs from other payloads only
 * by its type.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowUnmaximizePayload() implements CustomPacketPayload {
    public static final Type<WindowUnmaximizePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "unmaximize"));
    /**
     * The unit codec reads and writes nothing, and decoding always yields this single shared
     * instance.
     */
    public static final StreamCodec<FriendlyByteBuf, WindowUnmaximizePayload> STREAM_CODEC = StreamCodec.unit(new WindowUnmaximizePayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
