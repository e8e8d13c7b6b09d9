package com.midadex.roostersratchetguns.core;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * Every stat a gun profile can carry, with its clamp range and which end is good. The
 * serialised name is the key used by {@link GunProfile#CODEC}; the network codec uses the
 * ordinal, so the constant order matters.
 */
public enum StatKey implements StringRepresentable {
    /**
     * The ordinal is the network id used by GunProfile.STREAM_CODEC. Adding a stat at the end
     * keeps the existing ids; inserting one in the middle shifts them.
     */
    MAX_TENSION("max_tension", 1.0f, 64.0f, Polarity.HIGHER_BETTER),
    WIND_GAIN("wind_gain", 1.0f, 16.0f, Polarity.HIGHER_BETTER),
    PERFECT_SPEEDUP("perfect_speedup", 0.0f, 0.6f, Polarity.HIGHER_BETTER),
    AMMO_PER_SHOT("ammo_per_shot", 1.0f, 16.0f, Polarity.LOWER_BETTER),
    BEAT_INTERVAL("beat_interval", 1.0f, 40.0f, Polarity.NEUTRAL),
    GOOD_WINDOW("good_window", 0.0f, 20.0f, Polarity.HIGHER_BETTER),
    PERFECT_WINDOW("perfect_window", 0.0f, 20.0f, Polarity.HIGHER_BETTER),
    STUMBLE_LOCKOUT("stumble_lockout", 0.0f, 100.0f, Polarity.LOWER_BETTER),
    FIRE_COOLDOWN("fire_cooldown", 0.0f, 100.0f, Polarity.LOWER_BETTER),
    DAMAGE("damage", 0.0f, 1000.0f, Polarity.HIGHER_BETTER),
    RANGE("range", 1.0f, 256.0f, Polarity.HIGHER_BETTER),
    PIERCE("pierce", 0.0f, 16.0f, Polarity.HIGHER_BETTER),
    BOUNCES("bounces", 0.0f, 8.0f, Polarity.HIGHER_BETTER),
    PIERCE_FALLOFF("pierce_falloff", 0.0f, 1.0f, Polarity.HIGHER_BETTER),
    BOUNCE_FALLOFF("bounce_falloff", 0.0f, 1.0f, Polarity.HIGHER_BETTER),
    SPREAD("spread", 0.0f, 30.0f, Polarity.LOWER_BETTER),
    PELLETS("pellets", 1.0f, 16.0f, Polarity.HIGHER_BETTER),
    RECOIL_PITCH("recoil_pitch", 0.0f, 20.0f, Polarity.LOWER_BETTER),
    RECOIL_YAW("recoil_yaw", 0.0f, 20.0f, Polarity.LOWER_BETTER);

    public static final Codec<StatKey> CODEC = StringRepresentable.fromEnum(StatKey::values);

    private final String id;
    private final float min;
    private final float max;
    private final Polarity polarity;

    StatKey(String id, float min, float max, Polarity polarity) {
        this.id = id;
        this.min = min;
        this.max = max;
        this.polarity = polarity;
    }

    /** Which end of the stat's range is good. */
    public enum Polarity {
        HIGHER_BETTER,
        LOWER_BETTER,
        /** Neither end is better, e.g. beat interval. */
        NEUTRAL
    }

    /**
     * Example: DAMAGE.clamp(1500) gives 1000 and RANGE.clamp(0) gives 1. A NaN input comes back as
     * NaN.
     */
    public float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    public Polarity polarity() {
        return polarity;
    }

    /** Whether the stat holds a whole number: a count or a tick duration. */
    public boolean isWhole() {
        // This list must match the stats that GunProfile.fromStats reads with intStat. RANGE is
        // not whole, even though the record holds it as a double.
        return switch (this) {
            case MAX_TENSION,
                    WIND_GAIN,
                    AMMO_PER_SHOT,
                    FIRE_COOLDOWN,
                    PELLETS,
                    PIERCE,
                    BOUNCES,
                    BEAT_INTERVAL,
                    GOOD_WINDOW,
                    PERFECT_WINDOW,
                    STUMBLE_LOCKOUT -> true;
            default -> false;
        };
    }

    /** The translation key of this stat's label. */
    public String translationKey() {
        return "roosters_ratchetguns.stat." + id;
    }

    /** Looks a stat up by its serialised name; {@code null} if there is none. */
    public static StatKey byName(String name) {
        // A null name matches nothing and returns null.
        for (StatKey key : values()) {
            if (key.id.equals(name)) return key;
        }
        return null;
    }

    /**
     * The index wraps, so 19 gives MAX_TENSION and -1 gives RECOIL_YAW.
     */
    public static StatKey byOrdinal(int ordinal) {
        StatKey[] values = values();
        return values[Math.floorMod(ordinal, values.length)];
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
