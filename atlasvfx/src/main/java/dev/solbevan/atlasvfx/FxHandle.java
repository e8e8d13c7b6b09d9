package dev.solbevan.atlasvfx;

/** A played effect, as {@link FxWorld#play} returns it. */
public final class FxHandle {

    private final FxLife life;

    FxHandle(FxLife life) {
        this.life = life;
    }

    /** Flashes the effect at its current age; it brightens for a few ticks from there. */
    public void flash() {
        life.flashAge = life.age;
    }
}
