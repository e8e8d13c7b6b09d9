package dev.solbevan.atlasvfx.trail;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.FxSprite;

/** Ready-made trail styles. */
public final class TrailStyles {

    private TrailStyles() {
    }

    /** A blade's slash: the sweep art in the colour, lit like the world around it. */
    public static TrailStyle slash(int colour) {
        return new TrailStyle(colour, FxSprite.particleRun("sweep", 8), FxBlend.LIT);
    }
}
