package dev.solbevan.atlasvfx;

/** How many of their motes the effects spawn. */
public enum FxDensity {
    /** Every mote. */
    FULL(1.0F);

    private final float share;

    FxDensity(float share) {
        this.share = share;
    }

    /** The share of motes to spawn, 1 for all of them. */
    public float effective() {
        return share;
    }
}
