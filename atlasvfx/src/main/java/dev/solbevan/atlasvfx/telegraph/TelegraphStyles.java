package dev.solbevan.atlasvfx.telegraph;

import dev.solbevan.atlasvfx.FxColor;

/** Ready-made telegraph styles. */
public final class TelegraphStyles {

    /** A red warning that grows. */
    public static final TelegraphStyle DANGER = of(0xFF2A1A);

    private TelegraphStyles() {
    }

    /** A growing fill in the colour under an outline of the colour lightened toward white. */
    public static TelegraphStyle of(int rgb) {
        return new TelegraphStyle(FxColor.mix(rgb, 0xFFFFFF, 0.4F), rgb, TelegraphStyle.FillMode.GROW);
    }
}
