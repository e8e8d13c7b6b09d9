package com.midadex.roostersratchetguns.core;

/**
 * The rules on a gun's tension: its loaded rounds measured against the profile's capacity (the
 * load limit) and the rounds one shot needs.
 */
public final class TensionRules {

    private TensionRules() {}

    /** The rounds count kept within 0 and the profile's capacity. */
    public static int clamp(GunProfile profile, int rounds) {
        return Math.max(0, Math.min(profile.capacity(), rounds));
    }

    /** How full the gun is, from 0 (empty) to 1 (at capacity). */
    public static float fill(GunProfile profile, GunState state) {
        // Stored rounds can exceed a capacity that shrank on a reload, so they are clamped first.
        // Example: 3 rounds of 6 gives 0.5.
        return (float) clamp(profile, state.rounds()) / profile.capacity();
    }

    /**
     * Whether the gun can fire now: it holds at least one shot's worth of rounds and is not
     * stumbling. Pass a state normalized to the current game time, so an expired lockout no
     * longer counts.
     */
    public static boolean canFire(GunProfile profile, GunState state) {
        return state.phase() != WindPhase.STUMBLE && state.rounds() >= profile.ammoPerShot();
    }

    /** The state after a shot that spent {@code ammoSpent} rounds; only the rounds change. */
    public static GunState afterShot(GunProfile profile, GunState state, int ammoSpent) {
        // The count never drops below 0, so a shot that spends more than is loaded empties the gun.
        return state.withRounds(clamp(profile, state.rounds() - ammoSpent));
    }
}
