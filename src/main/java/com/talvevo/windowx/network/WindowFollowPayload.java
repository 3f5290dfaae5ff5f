/*
 * Packs two screen offsets, a scale, a distance and a base width and height into the custom
 * payload windowx:follow. A composite codec writes the six components in the order listed.
 */
package com.talvevo.windowx.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WindowFollowPayload(
    double screenOffsetX, double screenOffsetY,
    double scale, double distance,
    int baseWidth, int baseHeight
) implements CustomPacketPayload {

    public static final Type<WindowFollowPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("windowx", "follow"));

    /**
     * The two sizes travel as VarInts, so a width such as 854 fits in two bytes. Unlike
     * followcoord, this payload carries no relative flags.
     */
    public static final StreamCodec<FriendlyByteBuf, WindowFollowPayload> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.DOUBLE, WindowFollowPayload::screenOffsetX,
            ByteBufCodecs.DOUBLE, WindowFollowPayload::screenOffsetY,
            ByteBufCodecs.DOUBLE, WindowFollowPayload::scale,
            ByteBufCodecs.DOUBLE, WindowFollowPayload::distance,
            ByteBufCodecs.VAR_INT, WindowFollowPayload::baseWidth,
            ByteBufCodecs.VAR_INT, WindowFollowPayload::baseHeight,
            WindowFollowPayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
