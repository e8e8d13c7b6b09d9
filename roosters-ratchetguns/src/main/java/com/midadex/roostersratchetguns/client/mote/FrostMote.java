package com.midadex.roostersratchetguns.client.mote;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.FxPainter;
import dev.solbevan.atlasvfx.FxSprite;
import dev.solbevan.atlasvfx.MoteRecipe;
import dev.solbevan.atlasvfx.Motion;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A six-armed snowflake that turns slowly, with glitter orbiting it.
 */
final class FrostMote implements MoteDesign {

    private static final MoteRecipe GLITTER = new MoteRecipe(FxSprite.particleRun("glitter", 8),
            FxBlend.EMISSIVE, Motion.ORBIT, 0xCFF4FF, 0.035f, 36, 1f, 0.16f, 0.05f, 0f, 0f, true, false);

    private static final int ICE = 0xBFEFFF;
    private static final int PALE = 0xF0FBFF;

    @Override
    public void tick(MoteChamber chamber, float charge) {
        // The glitter limit grows with charge, from 8 motes at zero to 16 at full. It counts
        // everything already in the pool.
        if (chamber.pool.size() < 8f + 8f * charge && chamber.chance(0.25f))
            chamber.anchored(GLITTER);
    }

    @Override
    public void draw(FxPainter fx, MoteView v) {
        float t = v.time();
        float k = v.strength();

        // Rotation angle grows linearly with time.
        float turn = t * 0.020f;
        // The size pulses slightly and grows with strength.
        float size = (0.155f + 0.008f * Mth.sin(t * 0.12f)) * (0.85f + 0.15f * k);

        var c = MoteView.CENTRE;
        fx.glow(c, 0.20f * k, 0x5FB8FF, 0.30f);

        // A thin ring at the centre, turning against the arms.
        fx.ring(c, v.facingRolled(-turn), 0.05f, 0.01f, ICE, 0.75f);

        for (int i = 0; i < 6; i++) {
            // The six arms sit π/3 (60°) apart and all turn together by turn.
            float a = turn + i * Mth.PI / 3f;
            var dir = v.direction(a);
            var tip = MoteSketch.vec(new Vector3f(dir).mul(size));

            // The arm, with two forks along it.
            MoteSketch.line(fx, v, c, tip, 0.018f, ICE, 0.90f);
            // The forks sit at 42% and 70% along the arm. The outer fork is shorter, at 20% of the
            // arm's size against 30%.
            branch(fx, v, dir, a, size * 0.42f, size * 0.30f);
            branch(fx, v, dir, a, size * 0.70f, size * 0.20f);

            // A twinkling point at each tip, out of phase with its neighbours.
            float tw = 0.5f + 0.5f * Mth.sin(t * 0.40f + i * 1.9f);
            fx.glow(tip, 0.022f + 0.012f * tw, PALE, 0.5f + 0.5f * tw);
        }

        // A bright point at the centre.
        fx.glow(c, 0.045f, PALE, 0.95f);
    }

    private static void branch(FxPainter fx, MoteView v, Vector3f dir, float a, float at, float len) {
        var root = MoteSketch.vec(new Vector3f(dir).mul(at));
        for (int side = -1; side <= 1; side += 2) {
            // There is one fork on each side, angled π/3 away from its arm.
            var d = v.direction(a + side * Mth.PI / 3f).mul(len);
            MoteSketch.line(fx, v, root, root.add(d.x, d.y, d.z), 0.012f, ICE, 0.75f);
        }
    }
}
