package com.midadex.roostersratchetguns.client.round;

import com.midadex.roostersratchetguns.ammo.RoundKind;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.FxSprite;
import dev.solbevan.atlasvfx.FxStyle;
import dev.solbevan.atlasvfx.MoteRecipe;
import dev.solbevan.atlasvfx.Motion;

/**
 * How each {@link RoundKind} looks in AtlasVFX: the mote a round sheds in flight, and the style its
 * zap arcs and impacts are drawn in. The kind picks the mote; the round's own colours tint it.
 */
final class RoundStyles
{
    /** Flames that rise as they fade, for the fire rounds. */
    private static final MoteRecipe FLAME = new MoteRecipe(FxSprite.particle("flame"), FxBlend.EMISSIVE,
        Motion.EMIT, 0xFFFFFF, 0.10F, 12, 1.0F, 0.04F, 0.0F, -0.0015F, 0.2F, false, false);

    /** Glitter that settles downward, for the cold rounds. */
    private static final MoteRecipe GLITTER = new MoteRecipe(FxSprite.particleRun("glitter", 8), FxBlend.EMISSIVE,
        Motion.FALL, 0xFFFFFF, 0.08F, 16, 1.0F, 0.04F, 0.0F, 0.0012F, 0.0F, true, false);

    /** Sparks, for the shock round. */
    private static final MoteRecipe SPARK = new MoteRecipe(FxSprite.particleRun("spark", 8), FxBlend.EMISSIVE,
        Motion.BURST, 0xFFFFFF, 0.08F, 10, 1.0F, 0.05F, 0.0F, 0.0F, 0.0F, true, false);

    /** Drips that fall away, for the poison round. */
    private static final MoteRecipe DRIP = new MoteRecipe(FxSprite.particle("drip_hang"), FxBlend.EMISSIVE,
        Motion.FALL, 0xFFFFFF, 0.08F, 18, 1.0F, 0.03F, 0.0F, 0.002F, 0.0F, false, false);

    /** Sharp glints, for the bleeding round. */
    private static final MoteRecipe GLINT = new MoteRecipe(FxSprite.particle("critical_hit"), FxBlend.EMISSIVE,
        Motion.BURST, 0xFFFFFF, 0.08F, 9, 1.0F, 0.03F, 0.0F, 0.0F, 0.0F, false, false);

    /** A soft puff, for the rounds without an element. */
    private static final MoteRecipe PUFF = new MoteRecipe(FxSprite.particleRun("generic", 8), FxBlend.EMISSIVE,
        Motion.EMIT, 0xFFFFFF, 0.10F, 14, 1.0F, 0.03F, 0.0F, 0.0F, 0.1F, true, false);

    private RoundStyles()
    {
    }

    /** The mote shed along the flight, in the round's outer colour. */
    static MoteRecipe trail(RoundKind kind, int outerRgb)
    {
        return mote(kind).tinted(outerRgb);
    }

    /**
     * The style of a round's arcs and impacts: the outer colour for the body, the core colour for
     * the hot parts, and the kind's mote as the sparks in both colours.
     */
    static FxStyle style(RoundKind kind, int outerRgb, int coreRgb)
    {
        MoteRecipe spark = mote(kind).tinted(outerRgb);
        return new FxStyle(outerRgb, coreRgb, spark, spark.tinted(coreRgb), spark, null, null, outerRgb, false);
    }

    private static MoteRecipe mote(RoundKind kind)
    {
        // Kinds of one element share a mote; the chamber designs tell them apart in flight.
        return switch (kind)
        {
            case INFERNO, EMBER -> FLAME;
            case GLACIER, FROST -> GLITTER;
            case STORM -> SPARK;
            case VENOM -> DRIP;
            case SHRAPNEL -> GLINT;
            case LANCE, TINTED, PLAIN -> PUFF;
        };
    }
}
