// Stand-in for net.minecraft.nbt.NbtOps.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    /**
     * Minecraft turns every number given here into a double tag; this stub picks the tag from the
     * Number's class, and for any other class it picks the narrowest of byte, short, int or long
     * that holds the value, else float or double.
     */
    @Override
    public Tag createNumeric(Number value) {
        if (value instanceof Byte b) {
            return ByteTag.valueOf(b);
        }
        if (value instanceof Integer || value instanceof Short) {
            return IntTag.valueOf(value.intValue());
        }
        if (value instanceof Long l) {
            return LongTag.valueOf(l);
        }
        if (value instanceof Double || value instanceof Float) {
            return DoubleTag.valueOf(value.doubleValue());
        }
        BigDecimal decimal = new BigDecimal(value.toString()); // a number read back from JSON, typed as JsonOps does
        try {
            long l = decimal.longValueExact();
            return l == (byte) l ? ByteTag.valueOf((byte) l) : l == (short) l ? ShortTag.valueOf((short) l)
                    : l == (int) l ? IntTag.valueOf((int) l) : LongTag.valueOf(l);
        } catch (ArithmeticException e) {
            double d = decimal.doubleValue();
            return (float) d == d ? FloatTag.valueOf((float) d) : DoubleTag.valueOf(d);
        }
    }

    @Override
    public Tag createInt(int value) {
        return IntTag.valueOf(value);
    }

    @Override
    public Tag createLong(long value) {
        return LongTag.valueOf(value);
    }

    @Override
    public Tag createDouble(double value) {
        return DoubleTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        List<Tag> tags = values.toList();
        boolean mixed = tags.stream().map(Tag::getId).distinct().count() > 1; // mixed lists hold each element wrapped under ""
        tags.forEach(t -> list.add(mixed && !(t instanceof CompoundTag) ? createMap(Map.of("", t)) : t));
        // Only all-int lists become an array here; Minecraft also turns all-byte and all-long
        // lists into byte and long arrays.
        if (!list.isEmpty() && list.stream().allMatch(t -> t instanceof IntTag)) {
            return new IntArrayTag(list.stream().mapToInt(t -> ((IntTag) t).getAsInt()).toArray());
        }
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber())
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsByte() != 0)
                : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag list) {
            return DataResult.success(list.stream().map(t -> t instanceof CompoundTag c && c.getAllKeys().size() == 1 && c.contains("") ? c.get("") : t));
        }
        if (input instanceof IntArrayTag array) {
            return DataResult.success(Arrays.stream(array.getAsIntArray()).mapToObj(IntTag::valueOf));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (input instanceof CompoundTag compound) {
            Map<String, Tag> map = new LinkedHashMap<>();
            compound.getAllKeys().forEach(k -> map.put(k, compound.get(k)));
            return DataResult.success(map);
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
