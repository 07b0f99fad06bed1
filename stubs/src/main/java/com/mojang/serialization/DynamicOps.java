// Stand-in for com.mojang.serialization.DynamicOps.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

// Simplified: maps always have string keys (true for both JSON and NBT).
public interface DynamicOps<T> {
    T createNumeric(Number value);

    T createInt(int value);

    T createLong(long value);

    T createDouble(double value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);

    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (out == this) {
            @SuppressWarnings("unchecked") U same = (U) input;
            return same;
        }
        // The real DynamicOps leaves convertTo to each implementation. This default tries map,
        // then list, then string, and otherwise takes the number value with getOrThrow, so
        // booleans only convert if getNumberValue accepts them.
        DataResult<Map<String, T>> map = getMap(input);
        if (map.isSuccess()) {
            Map<String, U> converted = new LinkedHashMap<>();
            map.getOrThrow().forEach((k, v) -> converted.put(k, convertTo(out, v)));
            return out.createMap(converted);
        }
        DataResult<Stream<T>> list = getStream(input);
        if (list.isSuccess()) {
            return out.createList(list.getOrThrow().map(v -> convertTo(out, v)));
        }
        DataResult<String> string = getStringValue(input);
        if (string.isSuccess()) {
            return out.createString(string.getOrThrow());
        }
        return out.createNumeric(getNumberValue(input).getOrThrow());
    }
}
