/*
 * Wraps one on/off flag in a custom network payload under the id windowx:borderless. The composite
 * codec reads and writes it as a single boolean byte, and type() returns the shared TYPE so the
 * payload system can match this record to its codec.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowBorderlessPayload(boolean enable) implements CustomPacketPayload {

    public static final Type<WindowBorderlessPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "borderless"));

    public static final StreamCodec<FriendlyByteBuf, WindowBorderlessPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, WindowBorderlessPayload::enable,
                    WindowBorderlessPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
