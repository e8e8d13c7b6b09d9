package dev.solbevan.atlasvfx;

/** The lifetime of one played effect: its age in ticks, 0 on its first tick, and its last flash. */
public final class FxLife {

    int age;
    int flashAge = -1;

    public int age() {
        return age;
    }

    /** The age at which the effect last flashed, or -1 if it never has. */
    public int flashAge() {
        return flashAge;
    }
}
