// Stand-in for Minecraft's ByteBufCodecs: the codecs of single values that the payloads use.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        public Boolean decode(ByteBuf buffer) { return buffer.readBoolean(); }
        public void encode(ByteBuf buffer, Boolean value) { buffer.writeBoolean(value); }
    };

    StreamCodec<ByteBuf, Double> DOUBLE = new StreamCodec<>() {
        public Double decode(ByteBuf buffer) { return buffer.readDouble(); }
        public void encode(ByteBuf buffer, Double value) { buffer.writeDouble(value); }
    };

    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(ByteBuf buffer) { return FriendlyByteBuf.readVarInt(buffer); }
        public void encode(ByteBuf buffer, Integer value) { FriendlyByteBuf.writeVarInt(buffer, value); }
    };

    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public String decode(ByteBuf buffer) { return FriendlyByteBuf.readUtf(buffer, FriendlyByteBuf.MAX_STRING_LENGTH); }
        public void encode(ByteBuf buffer, String value) { FriendlyByteBuf.writeUtf(buffer, value, FriendlyByteBuf.MAX_STRING_LENGTH); }
    };
}
