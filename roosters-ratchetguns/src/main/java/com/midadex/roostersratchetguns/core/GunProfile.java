/*
 * Holds a gun's tuning values as an immutable record and converts them between the record, a stat
 * map keyed by StatKey, and the two serial forms. Both codecs go through that map, decoding with
 * fromStats and encoding with toStats, so a new stat needs a StatKey constant and a line in each
 * of those methods. Decoding never falls back to DEFAULT: an absent stat becomes zero, and
 * maxSegments is not carried at all but reset to MAX_SEGMENTS. The with-methods return altered
 * copies, and isValid checks cross-field rules that decoding does not enforce.
 */
package com.midadex.roostersratchetguns.core;

import com.mojang.serialization.Codec;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The gun's stat block. Stats are addressed by {@link StatKey}: the codecs write a profile as a
 * map from stat to value, ignore keys they do not know and read missing stats as zero.
 */
public record GunProfile(
        int capacity,
        int roundsPerCrank,
        float perfectSpeedup,
        int ammoPerShot,
        int beatInterval,
        int goodWindow,
        int perfectWindow,
        int stumbleLockout,
        int fireCooldown,
        float damage,
        double range,
        int pierce,
        int bounces,
        float pierceFalloff,
        float bounceFalloff,
        float spread,
        int pellets,
        float recoilPitch,
        float recoilYaw,
        int maxSegments) {

    /**
     * fromStats always puts this value in maxSegments because neither codec stores that field, so
     * every decoded profile has 8 here whatever the source held.
     */
    public static final int MAX_SEGMENTS = 8;

    /**
     * Arguments follow record order, so 6 is capacity and 1 is roundsPerCrank, up to maxSegments.
     * This profile passes isValid: 1 pellet, 1 ammo per shot within a capacity of 6, beat interval
     * 8, and a good window of 3 not below a perfect window of 1.
     */
    public static final GunProfile DEFAULT = new GunProfile(
            6, 1, 0.25f, 1, 8, 3, 1, 12, 4, 6.0f, 64.0, 1, 1, 0.75f, 0.85f, 0.0f, 1, 0.9f, 0.5f, MAX_SEGMENTS);

    /**
     * Accepts any string-to-float map. A map holding only damage 10 yields damage 10 and every
     * other stat 0, and that profile fails isValid because ammoPerShot is 0.
     */
    public static final Codec<GunProfile> CODEC = Codec.unboundedMap(Codec.STRING, Codec.FLOAT)
            .xmap(
                    raw -> {
                        Map<StatKey, Float> known = new EnumMap<>(StatKey.class);
                        // Names that StatKey.byName does not recognise come back null and are
                        // dropped here instead of failing the decode.
                        raw.forEach((name, value) -> {
                            StatKey key = StatKey.byName(name);
                            if (key != null) {
                                known.put(key, value);
                            }
                        });
                        return fromStats(known);
                    },
                    profile -> {
                        Map<String, Float> named = new HashMap<>();
                        // Writes each stat under its serialised name, so changing a StatKey id
                        // strands stored data: the old key is skipped on read and that stat
                        // decodes as zero.
                        profile.toStats().forEach((key, value) -> named.put(key.getSerializedName(), value));
                        return named;
                    });

    /**
     * Sends the stat map as key ordinals paired with floats. The size hint is ignored because an
     * EnumMap needs no capacity. StatKey.byOrdinal wraps out-of-range ordinals, so both sides must
     * share the same constant order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GunProfile> STREAM_CODEC = ByteBufCodecs
            .<RegistryFriendlyByteBuf, StatKey, Float, Map<StatKey, Float>>map(
                    size -> new EnumMap<>(StatKey.class),
                    ByteBufCodecs.idMapper(StatKey::byOrdinal, StatKey::ordinal),
                    ByteBufCodecs.FLOAT)
            .map(GunProfile::fromStats, GunProfile::toStats);

    /** Builds a profile from a stat map; whole-number stats are rounded. */
    public static GunProfile fromStats(Map<StatKey, Float> stats) {
        // Argument order must match the record components. Each stat is read on its own, so a
        // missing stat zeroes only that component.
        return new GunProfile(
                intStat(stats, StatKey.MAX_TENSION),
                intStat(stats, StatKey.WIND_GAIN),
                floatStat(stats, StatKey.PERFECT_SPEEDUP),
                intStat(stats, StatKey.AMMO_PER_SHOT),
                intStat(stats, StatKey.BEAT_INTERVAL),
                intStat(stats, StatKey.GOOD_WINDOW),
                intStat(stats, StatKey.PERFECT_WINDOW),
                intStat(stats, StatKey.STUMBLE_LOCKOUT),
                intStat(stats, StatKey.FIRE_COOLDOWN),
                floatStat(stats, StatKey.DAMAGE),
                floatStat(stats, StatKey.RANGE),
                intStat(stats, StatKey.PIERCE),
                intStat(stats, StatKey.BOUNCES),
                floatStat(stats, StatKey.PIERCE_FALLOFF),
                floatStat(stats, StatKey.BOUNCE_FALLOFF),
                floatStat(stats, StatKey.SPREAD),
                intStat(stats, StatKey.PELLETS),
                floatStat(stats, StatKey.RECOIL_PITCH),
                floatStat(stats, StatKey.RECOIL_YAW),
                MAX_SEGMENTS);
    }

    /** Every stat of this profile keyed by {@link StatKey}; {@code maxSegments} is not a stat. */
    public Map<StatKey, Float> toStats() {
        Map<StatKey, Float> stats = new EnumMap<>(StatKey.class);
        stats.put(StatKey.MAX_TENSION, (float) capacity);
        stats.put(StatKey.WIND_GAIN, (float) roundsPerCrank);
        stats.put(StatKey.PERFECT_SPEEDUP, perfectSpeedup);
        stats.put(StatKey.AMMO_PER_SHOT, (float) ammoPerShot);
        stats.put(StatKey.BEAT_INTERVAL, (float) beatInterval);
        stats.put(StatKey.GOOD_WINDOW, (float) goodWindow);
        stats.put(StatKey.PERFECT_WINDOW, (float) perfectWindow);
        stats.put(StatKey.STUMBLE_LOCKOUT, (float) stumbleLockout);
        stats.put(StatKey.FIRE_COOLDOWN, (float) fireCooldown);
        stats.put(StatKey.DAMAGE, damage);
        // range is a double, so this narrows it to float and it decodes as that float value. For
        // example, 64.0 survives exactly but 0.1 does not.
        stats.put(StatKey.RANGE, (float) range);
        stats.put(StatKey.PIERCE, (float) pierce);
        stats.put(StatKey.BOUNCES, (float) bounces);
        stats.put(StatKey.PIERCE_FALLOFF, pierceFalloff);
        stats.put(StatKey.BOUNCE_FALLOFF, bounceFalloff);
        stats.put(StatKey.SPREAD, spread);
        stats.put(StatKey.PELLETS, (float) pellets);
        stats.put(StatKey.RECOIL_PITCH, recoilPitch);
        stats.put(StatKey.RECOIL_YAW, recoilYaw);
        return stats;
    }

    private static float floatStat(Map<StatKey, Float> stats, StatKey key) {
        return stats.getOrDefault(key, 0.0f);
    }

    private static int intStat(Map<StatKey, Float> stats, StatKey key) {
        // Math.round rounds half up, so a stored 2.5 becomes 3 and -0.5 becomes 0. This is how
        // fractional input for count stats turns into ints.
        return Math.round(floatStat(stats, key));
    }

    /**
     * Returns a copy that differs only in damage. The record is immutable, so callers must use the
     * result.
     */
    public GunProfile withDamage(float newDamage) {
        return new GunProfile(
                capacity,
                roundsPerCrank,
                perfectSpeedup,
                ammoPerShot,
                beatInterval,
                goodWindow,
                perfectWindow,
                stumbleLockout,
                fireCooldown,
                newDamage,
                range,
                pierce,
                bounces,
                pierceFalloff,
                bounceFalloff,
                spread,
                pellets,
                recoilPitch,
                recoilYaw,
                maxSegments);
    }

    public GunProfile withAmmoPerShot(int newAmmoPerShot) {
        // Same copy pattern as withDamage. The new value is not checked, so the result can fail
        // isValid, for example when newAmmoPerShot exceeds capacity.
        return new GunProfile(
                capacity,
                roundsPerCrank,
                perfectSpeedup,
                newAmmoPerShot,
                beatInterval,
                goodWindow,
                perfectWindow,
                stumbleLockout,
                fireCooldown,
                damage,
                range,
                pierce,
                bounces,
                pierceFalloff,
                bounceFalloff,
                spread,
                pellets,
                recoilPitch,
                recoilYaw,
                maxSegments);
    }

    /** A copy with pierce and bounces both set to zero. */
    public GunProfile withoutPierceOrBounce() {
        return new GunProfile(
                capacity,
                roundsPerCrank,
                perfectSpeedup,
                ammoPerShot,
                beatInterval,
                goodWindow,
                perfectWindow,
                stumbleLockout,
                fireCooldown,
                damage,
                range,
                0,
                0,
                pierceFalloff,
                bounceFalloff,
                spread,
                pellets,
                recoilPitch,
                recoilYaw,
                maxSegments);
    }

    /** Whether the stats are usable: capacity must cover at least one shot, among other rules. */
    public boolean isValid() {
        // Damage, range, spread and the falloffs are not tested here. Capacity 5 with ammoPerShot
        // 6 fails, while capacity 6 with ammoPerShot 6 passes.
        return pellets >= 1
                && ammoPerShot >= 1
                && capacity >= ammoPerShot
                && roundsPerCrank >= 1
                && beatInterval > 0
                && goodWindow >= perfectWindow
                && maxSegments > 0;
    }
}
