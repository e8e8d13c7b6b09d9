package com.midadex.roostersratchetguns.client.mote;

import dev.solbevan.atlasvfx.FxPainter;

/**
 * What one mote kind looks like: the motes it feeds into its chamber and the shapes it draws
 * around them. Each chamber holds its own instance (see {@link MoteKind#newDesign()}), so a design
 * may keep state between ticks.
 */
interface MoteDesign {

    /**
     * Called once per client tick while the chamber was seen within the last second. Spawns motes
     * through {@link MoteChamber#anchored} and {@link MoteChamber#free}; {@code charge} is the wind
     * fill the chamber was last seen with.
     */
    void tick(MoteChamber chamber, float charge);

    /**
     * Draws the design's own shapes around {@link MoteView#CENTRE}. Called once for each pass of a
     * frame, before the pool's motes.
     */
    void draw(FxPainter painter, MoteView view);
}
