package dev.solbevan.atlasvfx;

/** How a mote moves each tick (see {@link MoteRecipe} for the numbers each one reads). */
public enum Motion {
    /** Drifts along its velocity, which gravity bends (a negative gravity lifts it). */
    EMIT,
    /** Circles its anchor at the spread radius, spin radians a tick, on a plane of its own. */
    ORBIT,
    /** Flies out along its velocity and slows. */
    BURST,
    /** Drifts like {@link #EMIT}, with a gravity that pulls it down. */
    FALL,
    /** Closes in on its anchor from the spread radius over its life. */
    GATHER
}
