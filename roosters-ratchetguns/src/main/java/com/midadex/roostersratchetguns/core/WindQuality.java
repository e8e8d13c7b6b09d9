package com.midadex.roostersratchetguns.core;

/** How well a wind press was timed against the beat. */
public enum WindQuality {
    /** No wind: the press was ignored during a lockout, or no wind has happened yet. */
    NONE,
    /** Off the beat by more than the good window; the crank stumbles and nothing loads. */
    MISS,
    /** A plain hit: within the good window, or the press that starts a wind. */
    GOOD,
    /** Within the perfect window; the next beat comes sooner. */
    PERFECT;

    /**
     * The index wraps rather than failing. GunState saves and sends this ordinal, so the constant
     * order must stay fixed.
     */
    public static WindQuality byOrdinal(int ordinal) {
        return values()[Math.floorMod(ordinal, values().length)];
    }
}
