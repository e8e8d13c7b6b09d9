package com.midadex.roostersratchetguns.core;

/** How a player holds the gun, for the third-person arm pose. */
public enum Stance {
    /** Between a wind press and the beat it set. */
    CRANKING,
    /** Able to fire, and not swinging. */
    READY,
    NONE;

    /** The stance for a held gun at {@code gameTime}; cranking outranks ready. */
    public static Stance of(GunProfile profile, GunState state, long gameTime, boolean swinging) {
        if (isCranking(state, gameTime)) return CRANKING;
        // Judged as of gameTime, so a lockout that has run out no longer blocks READY.
        if (!swinging && TensionRules.canFire(profile, WindController.normalize(profile, state, gameTime))) {
            return READY;
        }
        return NONE;
    }

    /** Whether the crank is turning: a wind is under way and its next beat has not come yet. */
    public static boolean isCranking(GunState state, long now) {
        return state.phase() == WindPhase.WINDING && now < state.beatTick();
    }

    /**
     * How far the crank has turned from the last press toward the next beat, from 0 to 1.
     * Example: a press at tick 100 with its beat at 108 gives 0.5 at tick 104.
     */
    public static float crankProgress(GunState state, long now, float partialTick) {
        long span = state.beatTick() - state.lastWindTick();
        float progress = (now - state.lastWindTick() + partialTick) / span;
        // A client clock a tick behind the server's press would give a negative value.
        return Math.max(0.0f, Math.min(1.0f, progress));
    }
}
