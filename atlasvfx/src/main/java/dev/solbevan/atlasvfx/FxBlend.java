package dev.solbevan.atlasvfx;

/** How a mote, sprite or trail composites, and so which pass draws it. */
public enum FxBlend {
    /** Atlas art, alpha-blended and lit like the world. */
    LIT(FxPass.Kind.LIT),
    /** Atlas art, added on top. */
    EMISSIVE(FxPass.Kind.EMISSIVE),
    /** Plain colour, added on top. */
    GLOW(FxPass.Kind.GLOW);

    private final FxPass.Kind kind;

    FxBlend(FxPass.Kind kind) {
        this.kind = kind;
    }

    FxPass.Kind kind() {
        return kind;
    }
}
