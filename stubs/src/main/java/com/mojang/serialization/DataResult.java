// Stand-in for DataFixerUpper's DataResult: a decoded or encoded value, or a message saying why there is none.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * Only a message is kept; DataFixerUpper can also build an error that holds a partial value,
     * and map and flatMap then carry that value along.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    // An error here never carries a partial value, so it reports the message and gives nothing.
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (message != null) {
            onError.accept(message.get());
        }
        return result();
    }

    public R getOrThrow() {
        if (message != null) {
            throw new IllegalStateException(message.get());
        }
        return value;
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
        return message == null ? success(function.apply(value)) : error(message);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        return message == null ? function.apply(value) : error(message);
    }

    public DataResult<R> mapError(UnaryOperator<String> function) {
        return message == null ? this : error(() -> function.apply(message.get()));
    }

    @Override
    public String toString() {
        return message == null ? "DataResult[" + value + "]" : "DataResult.Error[" + message.get() + "]";
    }
}
