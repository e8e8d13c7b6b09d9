package com.midadex.roostersratchetguns.client.mote;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.FxPainter;
import dev.solbevan.atlasvfx.FxSprite;
import dev.solbevan.atlasvfx.MoteRecipe;
import dev.solbevan.atlasvfx.Motion;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * An ember: a flickering flame over a hot core, shedding sparks and cinders more
 * often the higher the charge.
 */
final class EmberMote implements MoteDesign {

    private static final FxSprite FLAME = FxSprite.particle("flame");

    private static final MoteRecipe SPARK = new MoteRecipe(FxSprite.particle("lava"), FxBlend.EMISSIVE, Motion.EMIT,
            0xFFD27A, 0.035f, 16, 1f, 0.03f, 0f, -0.0012f, 0.20f, false, false);

    private static final MoteRecipe CINDER = new MoteRecipe(null, FxBlend.GLOW, Motion.EMIT,
            0xFF7A28, 0.03f, 12, 1f, 0.04f, 0f, -0.0018f, 0f, false, false);

    @Override
    public void tick(MoteChamber chamber, float charge) {
        // More charge, more sparks.
        if (chamber.chance(0.35f + 0.45f * charge)) {
            // Sideways drift is within ±0.003 on x and z. Upward speed is 0.004 to 0.008. Each
            // mote starts 0.03 above the centre.
            var vel = new Vec3((chamber.random.nextFloat() - 0.5f) * 0.006,
                    0.004 + chamber.random.nextFloat() * 0.004,
                    (chamber.random.nextFloat() - 0.5f) * 0.006);
            // Sparks and cinders are equally likely. The spawn chance runs from 0.35 at zero
            // charge to 0.80 at full.
            chamber.free(chamber.chance(0.5f) ? SPARK : CINDER, new Vec3(0, 0.03, 0), vel);
        }
    }

    @Override
    public void draw(FxPainter fx, MoteView v) {
        float t = v.time();
        float k = v.strength();
        float flicker = MoteSketch.flicker(t, 0.75f, 0f);

        var centre = MoteView.CENTRE;

        // A wide red glow and a smaller orange one, both flickering.
        fx.glow(centre, 0.21f * flicker * k, 0xFF4A10, 0.45f * k);
        // The radius of this inner glow follows the flicker but not the strength. Only its last
        // figure is scaled by strength.
        fx.glow(centre, 0.11f * flicker, 0xFF9A30, 0.75f * k);

        // A fan of five flame tongues rising from just below the centre.
        var flameBase = MoteSketch.vec(new Vector3f(v.up()).mul(-0.06f));
        for (int i = 0; i < 5; i++) {
            // Here i - 2 runs from -2 to 2, so the fan is symmetric about the middle tongue.
            // Tongues sit 0.32 rad apart, and each sways up to ±0.12 rad on its own phase.
            float a = (i - 2) * 0.32f + 0.12f * Mth.sin(t * 0.45f + i * 1.7f);
            // The angles are offset from π/2, so the middle tongue (i = 2) sits at exactly π/2.
            var dir = v.direction(Mth.HALF_PI + a);
            var side = new Vector3f(v.normal()).cross(dir).normalize();
            // The middle tongue is longer, 0.20 against 0.13, before flicker and strength are
            // applied.
            float len = (i == 2 ? 0.20f : 0.13f) * MoteSketch.flicker(t, 0.6f, i * 2.1f) * k;
            fx.petal(flameBase, dir, side, len, 0.07f, 0xFFF0B0, 0xFF5A14, 0.85f);
        }

        // The flame sprite at the centre.
        fx.sprite(FxBlend.EMISSIVE, FLAME, 0f, 0, false, centre,
                0.17f * flicker * k, 0.15f * Mth.sin(t * 0.3f), 0xFFFFFF,
                0.90f, LightTexture.FULL_BRIGHT, false);

        // A hot point just below the centre.
        fx.glow(MoteSketch.vec(new Vector3f(v.up()).mul(-0.02f)), 0.045f, 0xFFF6DC, 0.95f);
    }
}
