package dev.solbevan.atlasvfx;

/** Where a layer draws: in the world, or flat on the screen. */
public enum FxSpace {
    WORLD,
    SCREEN
}
