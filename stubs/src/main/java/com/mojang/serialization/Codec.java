// Stand-in for com.mojang.serialization.Codec.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(v -> Pair.of(v, input));
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }
    };

    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<Pair<Integer, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(v -> Pair.of(v.intValue(), input));
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }
    };

    Codec<Long> LONG = new Codec<>() {
        public <T> DataResult<Pair<Long, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(v -> Pair.of(v.longValue(), input));
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Long input) {
            return DataResult.success(ops.createLong(input));
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<Pair<Boolean, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input).map(v -> Pair.of(v, input));
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }
    };

    Codec<Double> DOUBLE = new Codec<>() {
        public <T> DataResult<Pair<Double, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(v -> Pair.of(v.doubleValue(), input));
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Double input) {
            return DataResult.success(ops.createDouble(input));
        }
    };

    static Codec<Integer> intRange(int min, int max) {
        return checked(INT, v -> v >= min && v <= max, "Value outside of range [" + min + ":" + max + "]: ");
    }

    static Codec<Double> doubleRange(double min, double max) {
        return checked(DOUBLE, v -> v >= min && v <= max, "Value outside of range [" + min + ":" + max + "]: ");
    }

    private static <A> Codec<A> checked(Codec<A> base, Predicate<A> valid, String message) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return base.decode(ops, input).flatMap(p -> valid.test(p.getFirst())
                        ? DataResult.success(p) : DataResult.error(() -> message + p.getFirst()));
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return valid.test(input) ? base.encodeStart(ops, input) : DataResult.error(() -> message + input);
            }
        };
    }

    private static <R> DataResult<R> partial(R value, List<String> errors) {
        return errors.isEmpty() ? DataResult.success(value) : DataResult.error(() -> String.join("; ", errors), value);
    }

    static <A> Codec<A> unit(A value) {
        return MapCodec.unit(value).codec();
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    Map<K, V> result = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    for (Map.Entry<String, T> e : map.entrySet()) {
                        // Each key is turned into a string value before the key codec decodes it,
                        // because this stub's maps only have string keys, whereas the real codec
                        // decodes map keys of any kind.
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
                        DataResult<V> value = elementCodec.parse(ops, e.getValue());
                        key.resultOrPartial(errors::add);
                        value.resultOrPartial(errors::add);
                        key.flatMap(k -> value.map(v -> result.put(k, v)));
                    }
                    return partial(Pair.of(Collections.unmodifiableMap(result), input), errors);
                });
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                DataResult<Map<String, T>> acc = DataResult.success(new LinkedHashMap<>());
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> value = elementCodec.encodeStart(ops, e.getValue());
                    acc = acc.flatMap(m -> key.flatMap(k -> value.map(v -> {
                        m.put(k, v);
                        return m;
                    })));
                }
                return acc.map(ops::createMap);
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> result = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(item -> {
                        DataResult<A> value = element.parse(ops, item);
                        value.resultOrPartial(errors::add);
                        value.map(result::add);
                    });
                    return partial(Pair.of(List.copyOf(result), input), errors);
                });
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                DataResult<List<T>> acc = DataResult.success(new ArrayList<>());
                for (A item : input) {
                    DataResult<T> value = element.encodeStart(ops, item);
                    acc = acc.flatMap(list -> value.map(v -> {
                        list.add(v);
                        return list;
                    }));
                }
                return acc.map(list -> ops.createList(list.stream()));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return base.decode(ops, input).map(p -> Pair.of(to.apply(p.getFirst()), p.getSecond()));
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return base.encodeStart(ops, from.apply(input));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> base = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                }
                return base.parse(ops, value);
            }

            // The real MapCodec encodes into a RecordBuilder; here the prefix map passed in is
            // changed in place and returned.
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return base.encodeStart(ops, input).map(v -> {
                    prefix.put(name, v);
                    return prefix;
                });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> base = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(Optional.empty()) : base.parse(ops, value).map(Optional::of);
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> prefix) {
                if (input.isEmpty()) {
                    return DataResult.success(prefix);
                }
                return base.encodeStart(ops, input.get()).map(v -> {
                    prefix.put(name, v);
                    return prefix;
                });
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> keyCodec = this;
        return new Codec<>() {
            public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T typeValue = map.get(typeKey);
                    if (typeValue == null) {
                        return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                    }
                    return keyCodec.parse(ops, typeValue)
                            .flatMap(k -> codec.apply(k).decode(ops, map))
                            .map(e -> Pair.<E, T>of(e, input));
                });
            }

            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) {
                A key = type.apply(input);
                MapCodec<E> valueCodec = (MapCodec<E>) codec.apply(key);
                return keyCodec.encodeStart(ops, key).flatMap(k -> {
                    Map<String, T> map = new LinkedHashMap<>();
                    map.put(typeKey, k);
                    return valueCodec.encode(input, ops, map);
                }).map(ops::createMap);
            }
        };
    }
}
