package dev.solbevan.atlasvfx;

/** Colour helpers; colours are {@code 0xRRGGBB}, and any bits above those are ignored. */
public final class FxColor {

    private FxColor() {
    }

    /** Mixes two colours channel by channel: {@code t} 0 gives {@code a}, 1 gives {@code b}. */
    public static int mix(int a, int b, float t) {
        int mixed = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            int from = a >> shift & 0xFF;
            int to = b >> shift & 0xFF;
            mixed |= Math.round(from + (to - from) * t) << shift;
        }
        return mixed;
    }
}
