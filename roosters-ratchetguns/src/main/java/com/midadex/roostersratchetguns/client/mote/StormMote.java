/*
 * Keeps a capped set of orbiting whirl particles in the chamber, and on each draw regrows the
 * lightning from a Random seeded by the current two-unit time step. Within one step every frame
 * draws the same bolts. The bolts change only when the step advances. The order of random draws in
 * the loop fixes every bolt's shape, so inserting or moving a draw changes all later bolts.
 */
package com.midadex.roostersratchetguns.client.mote;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.FxPainter;
import dev.solbevan.atlasvfx.FxSprite;
import dev.solbevan.atlasvfx.MoteRecipe;
import dev.solbevan.atlasvfx.Motion;

import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A crackling orb: seeded lightning bolts fork out from the centre, with an
 * occasional bright flash.
 */
final class StormMote implements MoteDesign {

    private static final MoteRecipe WHIRL = new MoteRecipe(
            FxSprite.particle("glow"), FxBlend.EMISSIVE, Motion.ORBIT,
            0xC9A8FF, 0.035f, 18, 1f, 0.11f, 0.3f, 0f, 0f, false, false);
    private static final float REACH = 0.21f;
    private static final int BOLT = 0xD8C2FF;

    @Override
    public void tick(MoteChamber chamber, float charge) {
        // The pool cap is 6 at charge 0 and 12 at charge 1.
        if (chamber.pool.size() < 6 + 6 * charge && chamber.chance(0.4f)) {
            chamber.anchored(WHIRL);
        }
    }

    @Override
    public void draw(FxPainter painter, MoteView view) {
        float t = view.time(), k = view.strength();
        long step = (long) (t / 2f);                       // bolts keep their shape for the whole step
        Vec3 c = MoteView.CENTRE;
        // 7919 leaves 10 modulo 11, and 10 shares no factor with 11, so the test holds only when
        // step is a multiple of 11: one step in eleven flashes. floorMod keeps the result
        // non-negative for negative steps.
        boolean flash = Math.floorMod(step * 7919L, 11L) == 0L;

        painter.glow(c, 0.23f * k, 0x5A2CFF, 0.2f + (flash ? 0.25f : 0f));
        painter.glow(c, 0.15f * MoteSketch.flicker(t * 2f, 0.7f, 0f), 0xB07CFF, 0.55f);

        Random random = new Random(step * 31L + 7L);
        // Three bolts at charge 0 and five at charge 1. At charge 0.25, Math.round(0.5) gives 1,
        // so four bolts are drawn.
        int bolts = 3 + Math.round(2 * view.charge());
        for (int i = 0; i < bolts; i++) {
            // Bolt length falls between 0.85 × 0.21 ≈ 0.18 and 0.21.
            Vector3f out = MoteSketch.unit(random).mul(REACH * (0.85f + 0.15f * random.nextFloat()));
            Vec3 end = MoteSketch.vec(out);
            // Five segments give six points, so path[2] is the jittered point 40% along the bolt.
            Vec3[] path = MoteSketch.bolt(c, end, 5, 0.03f, random.nextLong());
            MoteSketch.polyline(painter, view, path, 0.016f, BOLT, 0.85f * k);
            MoteSketch.polyline(painter, view, path, 0.006f, 0xFFFFFF, 0.95f);
            // The fork aims halfway from path[2] to the tip, then shifts by 0.06 in a random
            // direction.
            Vec3 fork = path[2].add(end.subtract(path[2]).scale(0.5))
                    .add(MoteSketch.vec(MoteSketch.unit(random).mul(0.06f)));
            MoteSketch.polyline(painter, view, MoteSketch.bolt(path[2], fork, 3, 0.02f, random.nextLong()),
                    0.009f, BOLT, 0.7f * k);
            painter.glow(end, 0.03f, 0xF3EAFF, 0.9f);
        }

        painter.glow(c, 0.06f + 0.01f * Mth.sin(t * 1.3f), 0xF3EAFF, 1f);
        if (flash) {
            painter.glow(c, 0.2f, 0xFFFFFF, 0.3f);
        }
    }
}
