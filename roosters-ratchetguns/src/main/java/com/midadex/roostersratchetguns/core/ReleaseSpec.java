/*
 * Describes how a pull releases rounds: a mode plus a burst count, burst interval and exponent.
 * The save codec range-checks and defaults the numbers, while the network codec sends them
 * unchecked.
 */
package com.midadex.roostersratchetguns.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * How a pull's rounds come out: the release mode plus its burst size, burst interval and
 * exponent.
 */
public record ReleaseSpec(Mode mode, int burstCount, int burstInterval, float exponent) {

    public static final float DEFAULT_EXPONENT = 0.37f;

    /**
     * CODEC's defaults differ from this constant. A stored object holding only mode single decodes
     * with burst count 3 and interval 2, so it does not equal SINGLE.
     */
    public static final ReleaseSpec SINGLE = new ReleaseSpec(Mode.SINGLE, 1, 1, DEFAULT_EXPONENT);

    /** How a pull's rounds leave the barrel. */
    public enum Mode implements StringRepresentable {
        SINGLE("single"),
        BURST("burst"),
        RELEASE_ALL("release_all"),
        AUTO("auto");

        public static final Codec<Mode> CODEC = StringRepresentable.fromEnum(Mode::values);

        private final String name;

        Mode(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        public static Mode byOrdinal(int ordinal) {
            // floorMod wraps any int onto a constant, so 5 gives BURST and -1 gives AUTO.
            // STREAM_CODEC sends this ordinal.
            return values()[Math.floorMod(ordinal, values().length)];
        }
    }

    /**
     * Mode is required and written by name. A present value outside its range, such as a
     * burst_count of 17 or an exponent of 0.05, makes decoding fail rather than clamp.
     */
    public static final Codec<ReleaseSpec> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                    Mode.CODEC.fieldOf("mode").forGetter(ReleaseSpec::mode),
                    Codec.intRange(1, 16)
                            .optionalFieldOf("burst_count", 3)
                            .forGetter(ReleaseSpec::burstCount),
                    Codec.intRange(1, 20)
                            .optionalFieldOf("burst_interval", 2)
                            .forGetter(ReleaseSpec::burstInterval),
                    Codec.floatRange(0.1f, 1.0f)
                            .optionalFieldOf("exponent", DEFAULT_EXPONENT)
                            .forGetter(ReleaseSpec::exponent))
            .apply(inst, ReleaseSpec::new));

    /**
     * No ranges are checked here, so values outside CODEC's limits pass through the network
     * unchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ReleaseSpec> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(Mode::byOrdinal, Mode::ordinal),
            ReleaseSpec::mode,
            ByteBufCodecs.VAR_INT,
            ReleaseSpec::burstCount,
            ByteBufCodecs.VAR_INT,
            ReleaseSpec::burstInterval,
            ByteBufCodecs.FLOAT,
            ReleaseSpec::exponent,
            ReleaseSpec::new);
}
