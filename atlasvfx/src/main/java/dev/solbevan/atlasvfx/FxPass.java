package dev.solbevan.atlasvfx;

import java.util.List;

/** One draw pass: a kind of layer, on an atlas for the textured kinds. */
public record FxPass(Kind kind, AtlasRef atlas) {

    /** The layer families of {@link FxLayers}. */
    public enum Kind {
        /** The end-portal tear. */
        RIFT,
        /** Atlas art, alpha-blended and lit. */
        LIT,
        /** Atlas art, additive. */
        EMISSIVE,
        /** Plain colour, additive. */
        GLOW
    }

    /**
     * The rift first, then the alpha-blended lit art, then the additive kinds, which do not depend on
     * order. The untextured kinds name an atlas only to fill the record.
     */
    private static final List<FxPass> ORDERED = List.of(
        new FxPass(Kind.RIFT, AtlasRef.PARTICLES),
        new FxPass(Kind.LIT, AtlasRef.BLOCKS),
        new FxPass(Kind.LIT, AtlasRef.PARTICLES),
        new FxPass(Kind.EMISSIVE, AtlasRef.BLOCKS),
        new FxPass(Kind.EMISSIVE, AtlasRef.PARTICLES),
        new FxPass(Kind.GLOW, AtlasRef.PARTICLES));

    /** Every pass, in drawing order. */
    public static List<FxPass> ordered() {
        return ORDERED;
    }
}
