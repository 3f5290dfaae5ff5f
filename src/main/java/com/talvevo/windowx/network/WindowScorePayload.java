/*
 * Sends an int and a string as the windowx:score payload, with the codec built by
 * StreamCodec.composite from the record's accessors and canonical constructor.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowScorePayload(int value, String property) implements CustomPacketPayload {

    public static final Type<WindowScorePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "score"));

    // 序列化逻辑
    public static final StreamCodec<FriendlyByteBuf, WindowScorePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, WindowScorePayload::value,
            ByteBufCodecs.STRING_UTF8, WindowScorePayload::property,
            WindowScorePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
