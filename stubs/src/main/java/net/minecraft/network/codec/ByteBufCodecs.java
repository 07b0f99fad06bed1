// Stand-in for net.minecraft.network.codec.ByteBufCodecs.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);

    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> writeVarLong(buf, value & 0xFFFFFFFFL),
            buf -> (int) readVarLong(buf, 5));

    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVarLong, buf -> readVarLong(buf, 10));

    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(ByteBufCodecs::writeTag, buf -> {
        Tag tag = readTag(buf, NbtAccounter.create(2097152L));
        if (tag instanceof CompoundTag compound) {
            return compound;
        }
        // A root that is not a compound gives IllegalStateException here, where the game throws
        // Netty's DecoderException.
        throw new IllegalStateException("Not a compound tag: " + tag);
    });

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, value) -> {
            if (value.length() > maxLength) {
                throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
            }
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int length = VAR_INT.decode(buf);
            if (length < 0 || length > maxLength * 3 || length > buf.readableBytes()) {
                throw new IllegalStateException("Bad string length " + length + " (max " + maxLength + ")");
            }
            String value = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
            if (value.length() > maxLength) {
                throw new IllegalStateException("String too long (" + value.length() + " > " + maxLength + ")");
            }
            return value;
        });
    }

    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> idLookup, ToIntFunction<T> idGetter) {
        return VAR_INT.map(idLookup::apply, idGetter::applyAsInt);
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return StreamCodec.of((buf, map) -> {
            VAR_INT.encode(buf, map.size());
            map.forEach((k, v) -> {
                keyCodec.encode(buf, k);
                valueCodec.encode(buf, v);
            });
        }, buf -> {
            int size = VAR_INT.decode(buf);
            // The decoded count goes straight to the factory, whereas the game first caps it at
            // 65536, as list() does here.
            M map = factory.apply(size);
            for (int i = 0; i < size; i++) {
                K key = keyCodec.decode(buf);
                map.put(key, valueCodec.decode(buf));
            }
            return map;
        });
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buf, list) -> {
            VAR_INT.encode(buf, list.size());
            list.forEach(v -> element.encode(buf, v));
        }, buf -> {
            int size = VAR_INT.decode(buf);
            List<V> list = new ArrayList<>(Math.min(size, 65536));
            for (int i = 0; i < size; i++) {
                list.add(element.decode(buf));
            }
            return list;
        });
    }

    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return StreamCodec.of(
                (buf, value) -> writeTag(buf, codec.encodeStart(NbtOps.INSTANCE, value)
                        .getOrThrow(msg -> new IllegalStateException("Failed to encode: " + msg + " " + value))),
                buf -> codec.parse(NbtOps.INSTANCE, readTag(buf, NbtAccounter.create(2097152L)))
                        .getOrThrow(msg -> new IllegalStateException("Failed to decode: " + msg)));
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        // This uses plain NbtOps and ignores the buffer's registries. The game builds
        // registry-aware ops from the buffer's registry access, so codecs that refer to registry
        // entries can behave differently here.
        return fromCodec(codec).cast();
    }

    private static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; ; i++) {
            if (i >= maxBytes) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (i * 7);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    private static void writeTag(ByteBuf buf, Tag tag) {
        try {
            NbtIo.writeAnyTag(tag, new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Tag readTag(ByteBuf buf, NbtAccounter accounter) {
        try {
            return NbtIo.readAnyTag(new ByteBufInputStream(buf), accounter);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
