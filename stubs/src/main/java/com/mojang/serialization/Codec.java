// Stand-in for DataFixerUpper's Codec: reads a value from JSON and writes it back, with readable errors.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Every codec built here reads and writes Gson trees only and takes no account of its JsonOps
 * argument, unlike DataFixerUpper's codecs, which work with any DynamicOps format.
 */
public interface Codec<A> {
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Boolean> BOOL = of(
            json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()
                    ? DataResult.success(json.getAsBoolean())
                    : DataResult.error(() -> "Not a boolean: " + json),
            value -> DataResult.success(new JsonPrimitive(value)));
    Codec<String> STRING = of(
            json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
                    ? DataResult.success(json.getAsString())
                    : DataResult.error(() -> "Not a string: " + json),
            value -> DataResult.success(new JsonPrimitive(value)));

    DataResult<A> parse(JsonOps ops, JsonElement input);

    DataResult<JsonElement> encodeStart(JsonOps ops, A input);

    static Codec<Integer> intRange(int min, int max) {
        return range(INT, min, max);
    }

    static Codec<Float> floatRange(float min, float max) {
        return range(FLOAT, min, max);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return of(json -> {
            if (!json.isJsonObject()) {
                return DataResult.error(() -> "Not a map: " + json);
            }
            Map<K, V> map = new LinkedHashMap<>();
            List<String> errors = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                String name = entry.getKey();
                Optional<K> key = keyCodec.parse(JsonOps.INSTANCE, new JsonPrimitive(name))
                        .resultOrPartial(e -> errors.add(prefixed("key " + name, e)));
                Optional<V> value = elementCodec.parse(JsonOps.INSTANCE, entry.getValue())
                        .resultOrPartial(e -> errors.add(prefixed(name, e)));
                if (key.isPresent() && value.isPresent()) {
                    map.put(key.get(), value.get());
                }
            }
            return collected(errors, Collections.unmodifiableMap(map));
        }, map -> {
            JsonObject object = new JsonObject();
            List<String> errors = new ArrayList<>();
            map.forEach((key, value) -> {
                Optional<JsonElement> name = keyCodec.encodeStart(JsonOps.INSTANCE, key)
                        .resultOrPartial(e -> errors.add(prefixed("key " + key, e)));
                Optional<JsonElement> json = elementCodec.encodeStart(JsonOps.INSTANCE, value)
                        .resultOrPartial(e -> errors.add(prefixed(String.valueOf(key), e)));
                if (name.isPresent() && json.isPresent()) {
                    object.add(name.get().getAsString(), json.get());
                }
            });
            return collected(errors, object);
        });
    }

    default Codec<List<A>> listOf() {
        return of(json -> {
            if (!json.isJsonArray()) {
                return DataResult.error(() -> "Not a list: " + json);
            }
            JsonArray array = json.getAsJsonArray();
            List<A> list = new ArrayList<>();
            List<String> errors = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                int index = i;
                parse(JsonOps.INSTANCE, array.get(i))
                        .resultOrPartial(e -> errors.add(prefixed("[" + index + "]", e)))
                        .ifPresent(list::add);
            }
            return collected(errors, List.copyOf(list));
        }, list -> {
            JsonArray array = new JsonArray();
            List<String> errors = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                int index = i;
                encodeStart(JsonOps.INSTANCE, list.get(i))
                        .resultOrPartial(e -> errors.add(prefixed("[" + index + "]", e)))
                        .ifPresent(array::add);
            }
            return collected(errors, array);
        });
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(json -> parse(JsonOps.INSTANCE, json).map(to),
                value -> encodeStart(JsonOps.INSTANCE, from.apply(value)));
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to,
            Function<? super B, ? extends A> from) {
        return of(json -> parse(JsonOps.INSTANCE, json).flatMap(a -> to.apply(a).map(b -> (B) b)),
                value -> encodeStart(JsonOps.INSTANCE, from.apply(value)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonOps ops, JsonObject input) {
                JsonElement json = input.get(name);
                if (json == null || json.isJsonNull()) {
                    return DataResult.error(() -> "Missing field \"" + name + "\"");
                }
                return Codec.this.parse(ops, json).mapError(e -> prefixed(name, e));
            }

            @Override
            public DataResult<JsonObject> encode(A input, JsonOps ops, JsonObject prefix) {
                return Codec.this.encodeStart(ops, input).mapError(e -> prefixed(name, e)).map(json -> {
                    prefix.add(name, json);
                    return prefix;
                });
            }
        };
    }

    // Absent (or null) reads as empty; a value that is present must decode, or the whole read fails.
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public DataResult<Optional<A>> decode(JsonOps ops, JsonObject input) {
                JsonElement json = input.get(name);
                if (json == null || json.isJsonNull()) {
                    return DataResult.success(Optional.empty());
                }
                return field.decode(ops, input).map(Optional::of);
            }

            @Override
            public DataResult<JsonObject> encode(Optional<A> input, JsonOps ops, JsonObject prefix) {
                return input.isPresent() ? field.encode(input.get(), ops, prefix) : DataResult.success(prefix);
            }
        };
    }

    /**
     * Encoding always writes the field, even when the value equals the default; DataFixerUpper's
     * version leaves such a field out.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue), Optional::of);
    }

    private static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder,
            Function<A, DataResult<JsonElement>> encoder) {
        return new Codec<>() {
            @Override
            public DataResult<A> parse(JsonOps ops, JsonElement input) {
                return decoder.apply(input);
            }

            @Override
            public DataResult<JsonElement> encodeStart(JsonOps ops, A input) {
                return encoder.apply(input);
            }
        };
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return of(json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
                        ? DataResult.success(convert.apply(json.getAsNumber()))
                        : DataResult.error(() -> "Not a number: " + json),
                value -> DataResult.success(new JsonPrimitive(value)));
    }

    // Checked both ways, so an out-of-range value fails to encode as well as to decode.
    private static <N extends Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        Function<N, DataResult<N>> check = value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " is outside the range " + min + " to " + max);
        return of(json -> codec.parse(JsonOps.INSTANCE, json).flatMap(check),
                value -> check.apply(value).flatMap(checked -> codec.encodeStart(JsonOps.INSTANCE, checked)));
    }

    // Puts the field or element name before each of the "; "-joined messages, so nested errors read as paths.
    private static String prefixed(String name, String message) {
        return Arrays.stream(message.split("; ")).map(part -> name + ": " + part).collect(Collectors.joining("; "));
    }

    private static <R> DataResult<R> collected(List<String> errors, R value) {
        return errors.isEmpty() ? DataResult.success(value) : DataResult.error(() -> String.join("; ", errors));
    }
}
