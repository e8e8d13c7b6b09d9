package dev.solbevan.atlasvfx.telegraph;

/** How a telegraph looks: its outline and fill colours and how the fill shows the wind-up. */
public record TelegraphStyle(int edge, int fill, FillMode mode) {

    /** How the fill shows the wind-up. */
    public enum FillMode {
        /** Grows out from the centre (or along the line). */
        GROW,
        /** Sweeps round the area's angle (or along the line). */
        SWEEP,
        /** Covers the whole area and throbs. */
        PULSE
    }

    public TelegraphStyle withMode(FillMode mode) {
        return new TelegraphStyle(edge, fill, mode);
    }
}
