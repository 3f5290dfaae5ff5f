/*
 * Carries two doubles, a string and an int as the windowx:wobble payload, using a composite codec
 * over the record's accessors.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowWobblePayload(
        double intensity,
        double speed,
        String direction,
        int cycles
) implements CustomPacketPayload {

    public static final Type<WindowWobblePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "wobble"));

    /**
     * Fields go on the wire in the order listed here: intensity and speed as 8-byte doubles,
     * direction as a length-prefixed UTF-8 string, and cycles as a VarInt, so 3 cycles take one
     * byte.
     */
    public static final StreamCodec<FriendlyByteBuf, WindowWobblePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, WindowWobblePayload::intensity,
            ByteBufCodecs.DOUBLE, WindowWobblePayload::speed,
            ByteBufCodecs.STRING_UTF8, WindowWobblePayload::direction,
            ByteBufCodecs.VAR_INT, WindowWobblePayload::cycles,
            WindowWobblePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
