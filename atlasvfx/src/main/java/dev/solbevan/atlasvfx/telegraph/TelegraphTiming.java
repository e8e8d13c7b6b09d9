package dev.solbevan.atlasvfx.telegraph;

import net.minecraft.util.Mth;

/**
 * When a telegraph strikes: it winds up for {@code windup} ticks from game time {@code start}, then
 * strikes and lingers for {@code linger} ticks. Ages count from the start.
 */
public record TelegraphTiming(long start, int windup, int linger) {

    public static TelegraphTiming starting(long now, int windup, int linger) {
        return new TelegraphTiming(now, windup, linger);
    }

    public int ticks() {
        return windup + linger;
    }

    /** How far the wind-up has filled at this age: 0 at the start, 1 from the strike on. */
    public float filled(float age) {
        return Math.min(1F, age / windup);
    }

    /** How far the strike has faded at this age: 0 until the strike, 1 at the end of the linger. */
    public float faded(float age) {
        return Mth.clamp((age - windup) / linger, 0F, 1F);
    }
}
