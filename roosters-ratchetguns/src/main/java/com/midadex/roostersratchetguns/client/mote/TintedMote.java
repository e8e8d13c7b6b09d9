/*
 * Takes its particle tint from chamber.outer and its painted colours from view.outer() and
 * view.core(), so one design serves every gun colour. Tick tops up glitter mixed 35% toward white.
 * Draw lays halos, a tilted turning ring and two circling lights.
 */
package com.midadex.roostersratchetguns.client.mote;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.FxColor;
import dev.solbevan.atlasvfx.FxPainter;
import dev.solbevan.atlasvfx.FxSprite;
import dev.solbevan.atlasvfx.MoteRecipe;
import dev.solbevan.atlasvfx.Motion;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * One body, tinted per gun: its colours come from the outer and core tones
 * ({@link MoteChamber#outer}, {@link MoteView#outer()} and {@link MoteView#core()}).
 */
final class TintedMote implements MoteDesign {

    private static final MoteRecipe GLITTER = new MoteRecipe(
            FxSprite.particleRun("glitter", 8), FxBlend.EMISSIVE, Motion.ORBIT,
            0xFFFFFF, 0.03f, 32, 1f, 0.15f, 0.06f, 0f, 0f, true, false);

    @Override
    public void tick(MoteChamber chamber, float charge) {
        // The pool cap rises from 6 at charge 0 to 12 at charge 1.
        if (chamber.pool.size() < 6 + 6 * charge && chamber.chance(0.25f)) {
            chamber.anchored(GLITTER.tinted(FxColor.mix(chamber.outer, 0xFFFFFF, 0.35f)));
        }
    }

    @Override
    public void draw(FxPainter painter, MoteView view) {
        float t = view.time(), k = view.strength();
        Vec3 c = MoteView.CENTRE;
        painter.glow(c, 0.19f * k, view.outer(), 0.35f);
        painter.glow(c, 0.09f, view.outer(), 0.7f);
        // Tilt is 1.1 radians, wobbling by 0.2, and the ring spins 0.06 radians per time unit. Its
        // colour is the midpoint of the outer and core tones.
        painter.ring(c, view.facingRolled(0f).rotateX(1.1f + 0.2f * Mth.sin(t * 0.05f)).rotateZ(t * 0.06f),
                0.15f, 0.011f, FxColor.mix(view.outer(), view.core(), 0.5f), 0.8f);
        // An offset of PI places the two lights opposite each other at radius 0.12.
        for (int i = 0; i < 2; i++) {
            float a = t * 0.16f + i * Mth.PI;
            painter.glow(view.around(a, 0.12f), 0.03f, view.core(), 0.9f * k);
        }
        painter.glow(c, 0.045f, view.core(), 1f);
    }
}
