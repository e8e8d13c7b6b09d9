/*
 * Carries a gun's per-item runtime values as an immutable record: loaded rounds, wind phase, beat
 * and lockout ticks, and the last wind. It has one codec for saving and one for the network. Both
 * codecs encode the phase and wind quality as ordinals. Absent save fields decode to the values in
 * EMPTY, so an empty map reads back as EMPTY.
 */
package com.midadex.roostersratchetguns.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A gun's runtime state, serializable for the item component. {@link LastWind} records the most
 * recent wind: its tick, its quality and the current streak.
 */
public record GunState(
        int rounds, WindPhase phase, long beatTick, long lockoutEnd, LastWind lastWind) {

    /** Sentinel tick for "there has never been one" — far enough back that it cannot matter. */
    public static final long NEVER = Long.MIN_VALUE / 2;

    /** The most recent wind: when it happened, how well it was timed, and the running streak. */
    public record LastWind(long tick, WindQuality quality, int streak) {

        /**
         * Pairs the NEVER tick with a zero streak. GunState.CODEC uses this value when last_wind
         * is absent.
         */
        public static final LastWind NONE = new LastWind(NEVER, WindQuality.NONE, 0);

        /**
         * All three fields are required inside a stored last_wind. Quality is kept as its ordinal,
         * so reordering the WindQuality constants changes what saved data means.
         */
        public static final Codec<LastWind> CODEC = RecordCodecBuilder.create(
                inst -> inst.group(
                                Codec.LONG.fieldOf("tick").forGetter(LastWind::tick),
                                Codec.INT
                                        .fieldOf("quality")
                                        .xmap(WindQuality::byOrdinal, WindQuality::ordinal)
                                        .forGetter(LastWind::quality),
                                Codec.INT.fieldOf("streak").forGetter(LastWind::streak))
                        .apply(inst, LastWind::new));

        /**
         * Field order here is the wire order. VAR_LONG is not zigzag-encoded, so the negative
         * NEVER tick takes the full ten bytes.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, LastWind> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_LONG,
                LastWind::tick,
                ByteBufCodecs.idMapper(WindQuality::byOrdinal, WindQuality::ordinal),
                LastWind::quality,
                ByteBufCodecs.VAR_INT,
                LastWind::streak,
                LastWind::new);
    }

    /**
     * beatTick and lockoutEnd start at 0 rather than NEVER, matching the save codec's defaults.
     */
    public static final GunState EMPTY = new GunState(0, WindPhase.IDLE, 0L, 0L, LastWind.NONE);

    /**
     * Phase defaults to ordinal 0, which is IDLE. It decodes through WindPhase.byOrdinal, which
     * wraps out-of-range numbers instead of failing.
     */
    public static final Codec<GunState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                    Codec.INT.optionalFieldOf("rounds", 0).forGetter(GunState::rounds),
                    Codec.INT
                            .optionalFieldOf("phase", 0)
                            .xmap(WindPhase::byOrdinal, WindPhase::ordinal)
                            .forGetter(GunState::phase),
                    Codec.LONG.optionalFieldOf("beat_tick", 0L).forGetter(GunState::beatTick),
                    Codec.LONG.optionalFieldOf("lockout_end", 0L).forGetter(GunState::lockoutEnd),
                    LastWind.CODEC.optionalFieldOf("last_wind", LastWind.NONE).forGetter(GunState::lastWind))
            .apply(inst, GunState::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, GunState> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            GunState::rounds,
            ByteBufCodecs.idMapper(WindPhase::byOrdinal, WindPhase::ordinal),
            GunState::phase,
            ByteBufCodecs.VAR_LONG,
            GunState::beatTick,
            ByteBufCodecs.VAR_LONG,
            GunState::lockoutEnd,
            LastWind.STREAM_CODEC,
            GunState::lastWind,
            GunState::new);

    /** Copy with the rounds count replaced; everything else unchanged. */
    public GunState withRounds(int newRounds) {
        // Only rounds changes. Phase and timing are kept, so a caller that also needs a new phase
        // must build a GunState directly.
        return new GunState(newRounds, phase, beatTick, lockoutEnd, lastWind);
    }

    public boolean isLoaded() {
        // A zero or negative count both read as unloaded.
        return rounds > 0;
    }

    public long lastWindTick() {
        return lastWind.tick();
    }
}
