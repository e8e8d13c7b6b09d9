package com.midadex.roostersratchetguns.client.mote;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.ammo.RoundKind;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

/**
 * The chamber mote a round shows, one per {@link RoundKind}. Nothing saves or sends these, so the
 * constant order is free.
 */
public enum MoteKind {
    INFERNO(InfernoMote::new),
    GLACIER(GlacierMote::new),
    STORM(StormMote::new),
    EMBER(EmberMote::new),
    FROST(FrostMote::new),
    VENOM(VenomMote::new),
    SHRAPNEL(ShrapnelMote::new),
    LANCE(LanceMote::new),
    TINTED(TintedMote::new),
    /** The round fired without ammo: a brass slug. */
    SLUG(SlugMote::new);

    private final Supplier<MoteDesign> design;

    MoteKind(Supplier<MoteDesign> design) {
        this.design = design;
    }

    /**
     * The mote of a fitted bullet, or {@code null} when there is none. With no bullet the gun has
     * no chamber and the plain model is drawn.
     */
    public static @Nullable MoteKind of(@Nullable AmmoDef bullet) {
        // RoundKind.of would read a missing bullet as PLAIN, so the null is answered here first.
        return bullet == null ? null : of(RoundKind.of(bullet));
    }

    /** The mote of a round's kind. Every kind has one, so a carrier round always has a shell. */
    public static MoteKind of(RoundKind kind) {
        return switch (kind) {
            case INFERNO -> INFERNO;
            case GLACIER -> GLACIER;
            case STORM -> STORM;
            case EMBER -> EMBER;
            case FROST -> FROST;
            case VENOM -> VENOM;
            case SHRAPNEL -> SHRAPNEL;
            case LANCE -> LANCE;
            case TINTED -> TINTED;
            case PLAIN -> SLUG;
        };
    }

    /**
     * A fresh design on every call, so a design's state (such as InfernoMote's last beat) belongs
     * to the one chamber that asked for it.
     */
    MoteDesign newDesign() {
        return design.get();
    }
}
