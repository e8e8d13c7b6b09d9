/*
 * Drives motes and a pool tick by tick and compares where they end with values worked out by hand.
 * Every mote comes from one recipe helper that varies only motion, spread, spin and gravity, and
 * the asserts show that these motes live through three ticks and end on the fourth. The pool half
 * checks that a cap of two holds against three adds and that four ticks empty it.
 */
package dev.solbevan.atlasvfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Random;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EffectRulesTest {

    private static MoteRecipe recipe(Motion motion, float spread, float spin, float gravity) {
        return new MoteRecipe(null, FxBlend.GLOW, motion, 0xFFFFFF, 0.1F, 4, 1F, spread, spin, gravity, 0F, false, false);
    }

    @Test
    void motesMoveByTheirMotionAgeOutAndPoolsHoldTheirCap() {
        // A fixed seed keeps every random draw repeatable from run to run.
        Random random = new Random(7);
        Mote falling = Mote.free(recipe(Motion.FALL, 0F, 0F, 0.1F), Vec3.ZERO, Vec3.ZERO, random, 1F);
        Mote rising = Mote.free(recipe(Motion.EMIT, 0F, 0F, -0.1F), Vec3.ZERO, Vec3.ZERO, random, 1F);
        Mote burst = Mote.free(recipe(Motion.BURST, 0F, 0F, 0F), Vec3.ZERO, new Vec3(1, 0, 0), random, 1F);
        Vec3 centre = new Vec3(5, 0, 0);
        // The anchor stands still at (5, 0, 0), so orbit and gather distances can be measured from
        // that centre.
        FxAnchor anchor = new FxAnchor() {
            @Override
            public boolean held() {
                return true;
            }

            @Override
            public boolean inView() {
                return false;
            }

            @Override
            public Vec3 position(float tickDelta) {
                return centre;
            }
        };
        Mote orbit = Mote.anchored(recipe(Motion.ORBIT, 0.5F, 0.3F, 0F), anchor, random, 1F);
        Mote gather = Mote.anchored(recipe(Motion.GATHER, 0.8F, 0F, 0F), anchor, random, 1F);
        // Taken before any tick, so the orbit's travel can be checked as a chord.
        Vec3 orbitStart = orbit.at(1F);
        for (Mote mote : List.of(falling, rising, burst, orbit, gather)) {
            for (int i = 0; i < 3; i++) {
                assertTrue(mote.tick());
            }
        }
        // Gravity 0.1 moves the falling mote down 0.1 a tick, so three ticks give y = -0.3;
        // gravity -0.1 gives the rising mote +0.3.
        assertEquals(-0.3, falling.at(1F).y, 1e-6);
        assertEquals(0.3, rising.at(1F).y, 1e-6);
        // The burst starts at velocity (1, 0, 0), and each later step is scaled once more by DRAG,
        // giving 1 + DRAG + DRAG².
        assertEquals(1 + Mote.DRAG + Mote.DRAG * Mote.DRAG, burst.at(1F).x, 1e-6);
        assertEquals(0.5, orbit.at(1F).distanceTo(centre), 1e-6);
        // Three steps of 0.3 rad on a circle of 0.5: the chord of 0.9 rad.
        assertEquals(2 * 0.5 * Math.sin(0.45), orbit.at(1F).distanceTo(orbitStart), 1e-6);
        // With spread 0.8 the gathering mote ends 0.8 / 4 = 0.2 from the centre.
        assertEquals(0.8 / 4, gather.at(1F).distanceTo(centre), 1e-6);
        assertFalse(falling.tick());

        MotePool pool = new MotePool(2);
        for (int i = 0; i < 3; i++) {
            pool.add(Mote.free(recipe(Motion.EMIT, 0F, 0F, 0F), Vec3.ZERO, Vec3.ZERO, random, 1F));
        }
        // The third add is refused, so the size stays at the cap of two.
        assertEquals(2, pool.size());
        assertFalse(pool.hasRoom());
        for (int i = 0; i < 4; i++) {
            pool.tick();
        }
        assertEquals(0, pool.size());
    }
}
