package dev.solbevan.atlasvfx.trail;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.FxSprite;

/** How a trail looks: its colour, the art its ribbon shows and how it blends. */
public record TrailStyle(int colour, FxSprite sprite, FxBlend blend) {

    public TrailStyle withBlend(FxBlend blend) {
        return new TrailStyle(colour, sprite, blend);
    }
}
