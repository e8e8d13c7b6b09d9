package com.midadex.roostersratchetguns.client.mote;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.FxPainter;
import dev.solbevan.atlasvfx.FxSprite;
import dev.solbevan.atlasvfx.MoteRecipe;
import dev.solbevan.atlasvfx.Motion;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Three rings turning on different axes around a bright axis line and a star of
 * petals, with glyphs orbiting the chamber.
 */
final class LanceMote implements MoteDesign {

    private static final MoteRecipe GLYPH = new MoteRecipe(
            FxSprite.particleSet(new String[]{
                    "sga_a", "sga_e", "sga_h", "sga_k", "sga_n", "sga_r", "sga_s", "sga_v", "sga_x", "sga_z"}),
            FxBlend.EMISSIVE, Motion.ORBIT, 0xFFE89A, 0.04f, 48, 1f, 0.17f, 0.035f, 0f, 0f, false, false);

    private static final int GOLD = 0xFFE07A;
    private static final int PALE_GOLD = 0xFFF4B0;

    @Override
    public void tick(MoteChamber chamber, float charge) {
        // Glyphs are capped at 5 at zero charge and 10 at full. Each tick has a 0.12 chance to add
        // one.
        if (chamber.pool.size() < 5f + 5f * charge && chamber.chance(0.12f))
            chamber.anchored(GLYPH);
    }

    @Override
    public void draw(FxPainter fx, MoteView v) {
        float t = v.time();
        float k = v.strength();

        var c = MoteView.CENTRE;
        fx.glow(c, 0.15f * k, 0xFFD060, 0.30f);

        // Two gold rings turning on different axes.
        fx.ring(c, new Quaternionf().rotationX(t * 0.110f), 0.160f, 0.009f, PALE_GOLD, 0.85f);
        // A quarter turn about X lays this ring on edge before it turns about Y, so it never
        // shares the first ring's axis.
        fx.ring(c, new Quaternionf().rotationY(t * 0.075f).rotateX(Mth.HALF_PI), 0.135f, 0.009f, GOLD, 0.85f);

        // A smaller white ring on a third axis.
        fx.ring(c, new Quaternionf().rotationZ(t * 0.050f).rotateY(Mth.HALF_PI).rotateX(0.6f), 0.110f, 0.008f, 0xFFFFFF, 0.75f);

        // A bright axis through the centre, a soft gold line with a white core.
        var axisA = new Vec3(-0.21, 0, 0);
        var axisB = new Vec3(0.21, 0, 0);
        MoteSketch.line(fx, v, axisA, axisB, 0.024f, PALE_GOLD, 0.45f * k);
        MoteSketch.line(fx, v, axisA, axisB, 0.007f, 0xFFFFFF, 0.80f * k);

        // Eight petals alternating long and short, slowly turning.
        for (int i = 0; i < 8; i++) {
            // The eight petals sit 45° apart and turn together at 0.015 rad per tick.
            float a = t * 0.015f + i * Mth.PI / 4f;
            var dir = v.direction(a);
            var side = new Vector3f(v.normal()).cross(dir).normalize();
            // Even petals are long (0.110), odd petals short (0.055), both scaled by strength.
            float len = (i % 2 == 0 ? 0.110f : 0.055f) * k;
            fx.petal(c, dir, side, len, 0.022f, 0xFFFFFF, PALE_GOLD, 0.9f);
        }

        fx.glow(c, 0.05f, 0xFFFFFF, 1.0f);
    }
}
