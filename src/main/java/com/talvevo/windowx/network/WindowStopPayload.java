/*
 * Defines an empty windowx:stop payload that carries no fields, so its type alone carries its
 * meaning.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowStopPayload() implements CustomPacketPayload {
    public static final Type<WindowStopPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "stop"));
    /**
     * StreamCodec.unit writes no bytes and decodes to this one shared instance, and because all
     * instances of an empty record are equal, any instance passes its check on encode.
     */
    public static final StreamCodec<FriendlyByteBuf, WindowStopPayload> STREAM_CODEC = StreamCodec.unit(new WindowStopPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
