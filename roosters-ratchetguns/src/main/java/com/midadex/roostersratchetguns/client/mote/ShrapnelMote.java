/*
 * Emits spark and blood particles into the chamber on each tick and paints a spinning toothed disc
 * from the view on each draw. The sparks, the disc rings and the teeth all share the BLADE frame,
 * so they stay in one plane. Tick places sparks just past the rim, moving along the rim with a
 * slight outward push. Draw builds a spun copy of BLADE once per frame and lays the heart glow,
 * rings, ten teeth and core in that call order.
 */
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
 * A spinning saw disc: steel rings and slanted teeth around a beating red heart,
 * throwing sparks off the rim.
 */
final class ShrapnelMote implements MoteDesign {

    private static final MoteRecipe SPARK = new MoteRecipe(
            FxSprite.particle("critical_hit"), FxBlend.EMISSIVE, Motion.BURST,
            0xFFD8C8, 0.035f, 9, 1f, 0f, 0f, 0f, 0f, false, false);
    private static final MoteRecipe BLOOD = new MoteRecipe(
            FxSprite.particle("drip_hang"), FxBlend.EMISSIVE, Motion.FALL,
            0xB01010, 0.04f, 18, 1f, 0.02f, 0f, 0.002f, 0f, false, false);
    /**
     * planeFacing carries local +Z onto world +X, so the local X/Y circle used for the rim and
     * teeth lands in the world Y–Z plane.
     */
    private static final Quaternionf BLADE = MoteSketch.planeFacing(new Vector3f(1f, 0f, 0f));
    private static final float RADIUS = 0.12f;
    private static final int TEETH = 10;
    private static final int STEEL = 0xC0C4D0;

    @Override
    public void tick(MoteChamber chamber, float charge) {
        // The chance argument grows with charge: 0.3 at charge 0 and 0.9 at charge 1.
        if (chamber.chance(0.3f + 0.6f * charge)) {
            float a = chamber.random.nextFloat() * Mth.TWO_PI;
            Vector3f rim = BLADE.transform(new Vector3f(Mth.cos(a), Mth.sin(a), 0f));
            Vector3f tangent = BLADE.transform(new Vector3f(-Mth.sin(a), Mth.cos(a), 0f));
            // Arguments run left to right, so the position copies rim (radius 0.14) before
            // rim.mul(0.006f) changes rim in place for the velocity of 0.02 along the tangent plus
            // 0.006 outward.
            chamber.free(SPARK, MoteSketch.vec(new Vector3f(rim).mul(RADIUS + 0.02f)),
                    MoteSketch.vec(tangent.mul(0.02f).add(rim.mul(0.006f))));
        }
        if (chamber.chance(0.04f)) {
            chamber.free(BLOOD, new Vec3(0, -RADIUS, 0), Vec3.ZERO);
        }
    }

    @Override
    public void draw(FxPainter painter, MoteView view) {
        float t = view.time(), k = view.strength();
        // Spin rate is 0.18 radians per time unit at charge 0 and 0.40 at charge 1.
        float spin = t * (0.18f + 0.22f * view.charge());
        // Negative sine halves clamp to zero, and the eighth power narrows the pulse: at t = 5 the
        // sine is 1, so heart is 1; at t = 2.5 it is about 0.707, so heart is about 0.06.
        float heart = MoteSketch.beat(t, 20f, 8f);
        Vec3 c = MoteView.CENTRE;
        // rotateZ applies after BLADE, so the turn is about the disc's own axis.
        Quaternionf disc = new Quaternionf(BLADE).rotateZ(spin);
        Vector3f axis = BLADE.transform(new Vector3f(0, 0, 1));

        painter.glow(c, RADIUS * 1.75f, 0xA00818, 0.2f + 0.35f * heart);
        painter.glow(c, disc, RADIUS, 0x6E7282, 0.35f);
        painter.ring(c, disc, RADIUS, 0.016f, STEEL, 0.95f * k);
        painter.ring(c, disc, 0.035f, 0.01f, STEEL, 0.9f);

        for (int i = 0; i < TEETH; i++) {
            float a = i * Mth.TWO_PI / TEETH;
            Vector3f outward = disc.transform(new Vector3f(Mth.cos(a), Mth.sin(a), 0f));
            Vector3f tangent = disc.transform(new Vector3f(-Mth.sin(a), Mth.cos(a), 0f));
            // The weights 0.8 and 0.6 already give unit length, and the negative tangent tilts
            // each tooth back against the tangent direction.
            Vector3f slant = new Vector3f(outward).mul(0.8f).add(new Vector3f(tangent).mul(-0.6f)).normalize();
            // The cross product with the disc normal lies in the disc plane, square to the tooth,
            // and sets its width direction.
            Vector3f flank = new Vector3f(axis).cross(slant).normalize();
            // Roots sit at 0.11, just inside the outer ring at 0.12, so the teeth grow out from
            // the ring.
            Vec3 root = MoteSketch.vec(new Vector3f(outward).mul(RADIUS - 0.01f));
            painter.petal(root, slant, flank, RADIUS * 0.5f * k, 0.035f, 0xFFFFFF, STEEL, 0.9f);
        }

        painter.glow(c, RADIUS * 0.25f + 0.015f * heart, 0xFF3030, 0.9f);
    }
}
