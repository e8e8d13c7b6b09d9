// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as some of the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public interface MapCodec<A> {
    DataResult<A> decode(JsonOps ops, JsonObject input);

    /**
     * Fields are written straight into the given object, which is then returned, so the caller's
     * prefix changes; DataFixerUpper's MapCodec adds fields through a RecordBuilder instead.
     */
    DataResult<JsonObject> encode(A input, JsonOps ops, JsonObject prefix);

    static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonOps ops, JsonObject input) {
                return DataResult.success(value);
            }

            @Override
            public DataResult<JsonObject> encode(A input, JsonOps ops, JsonObject prefix) {
                return DataResult.success(prefix);
            }
        };
    }

    default <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return new MapCodec<>() {
            @Override
            public DataResult<B> decode(JsonOps ops, JsonObject input) {
                return MapCodec.this.decode(ops, input).map(to);
            }

            @Override
            public DataResult<JsonObject> encode(B input, JsonOps ops, JsonObject prefix) {
                return MapCodec.this.encode(from.apply(input), ops, prefix);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    default Codec<A> codec() {
        return new Codec<>() {
            @Override
            public DataResult<A> parse(JsonOps ops, JsonElement input) {
                return input.isJsonObject()
                        ? MapCodec.this.decode(ops, input.getAsJsonObject())
                        : DataResult.error(() -> "Not an object: " + input);
            }

            @Override
            public DataResult<JsonElement> encodeStart(JsonOps ops, A input) {
                return MapCodec.this.encode(input, ops, new JsonObject()).map(object -> object);
            }
        };
    }
}
