package com.midadex.roostersratchetguns.core;

/**
 * The rhythm crank. The first press starts a wind and sets a beat {@code beatInterval} ticks
 * later; each further press is graded by how far it lands from that beat. A hit loads up to
 * {@code roundsPerCrank} rounds and sets the next beat, a miss stumbles and locks the crank
 * for {@code stumbleLockout} ticks.
 */
public final class WindController {

    private WindController() {}

    /**
     * What one press did. {@code state} is the wind state after the press, with its rounds
     * already counting {@code roundsLoaded}; the rounds the press may add are never more than
     * the free capacity.
     */
    public record Result(WindQuality quality, GunState state, int roundsLoaded) {}

    /**
     * The stored state as of {@code now}: the rounds are clamped to the capacity, an expired
     * lockout returns to IDLE, and a wind whose beat passed unanswered (beyond the good window)
     * returns to IDLE.
     */
    public static GunState normalize(GunProfile profile, GunState state, long now) {
        WindPhase phase = state.phase();
        if (phase == WindPhase.STUMBLE && now >= state.lockoutEnd()) {
            phase = WindPhase.IDLE;
        } else if (phase == WindPhase.WINDING && now > state.beatTick() + profile.goodWindow()) {
            phase = WindPhase.IDLE;
        }
        // beatTick, lockoutEnd and lastWind are kept as they were.
        return new GunState(TensionRules.clamp(profile, state.rounds()), phase,
                state.beatTick(), state.lockoutEnd(), state.lastWind());
    }

    /** One wind press at {@code now}, graded against the beat. */
    public static Result press(GunProfile profile, GunState state, long now) {
        GunState current = normalize(profile, state, now);
        // Still locked out after a miss, or a full gun: the press is ignored.
        if (current.phase() == WindPhase.STUMBLE || current.rounds() >= profile.capacity()) {
            return new Result(WindQuality.NONE, current, 0);
        }

        // A press from IDLE starts a wind and has no beat to be graded against.
        WindQuality quality = current.phase() == WindPhase.WINDING
                ? grade(profile, current.beatTick(), now)
                : WindQuality.GOOD;

        if (quality == WindQuality.MISS) {
            // The streak breaks and nothing loads until the lockout ends.
            return new Result(WindQuality.MISS,
                    new GunState(current.rounds(), WindPhase.STUMBLE, current.beatTick(),
                            now + profile.stumbleLockout(), new GunState.LastWind(now, WindQuality.MISS, 0)),
                    0);
        }

        // A hit on the beat continues the streak; the press that starts a wind begins it at 1.
        int streak = current.phase() == WindPhase.WINDING ? current.lastWind().streak() + 1 : 1;
        // A perfect press brings the next beat closer. Example: beatInterval 8 with perfectSpeedup
        // 0.25 gives 6. It stays at least one tick.
        int interval = quality == WindQuality.PERFECT
                ? Math.max(1, Math.round(profile.beatInterval() * (1.0f - profile.perfectSpeedup())))
                : profile.beatInterval();
        int loaded = Math.min(profile.roundsPerCrank(), profile.capacity() - current.rounds());
        return new Result(quality,
                new GunState(current.rounds() + loaded, WindPhase.WINDING, now + interval,
                        current.lockoutEnd(), new GunState.LastWind(now, quality, streak)),
                loaded);
    }

    /**
     * Example: a beat at tick 100 with perfectWindow 1 and goodWindow 3 gives PERFECT on 99 to
     * 101, GOOD on 97, 98, 102 and 103, and MISS on 96 and earlier. From 104 normalize has
     * already ended the wind, so such a press starts a new one.
     */
    private static WindQuality grade(GunProfile profile, long beatTick, long now) {
        long offset = Math.abs(now - beatTick);
        if (offset <= profile.perfectWindow()) return WindQuality.PERFECT;
        if (offset <= profile.goodWindow()) return WindQuality.GOOD;
        return WindQuality.MISS;
    }
}
