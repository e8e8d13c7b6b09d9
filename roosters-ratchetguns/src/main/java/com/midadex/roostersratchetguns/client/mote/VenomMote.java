/*
 * Fills the chamber with capped orbiting bubbles and with drips that grow more likely as charge
 * rises. Draw builds the whole charge from the view each frame. One breath value drives the pulse
 * of both halos, and the bead helix is built from the view's up, right and normal axes. Its twist
 * therefore follows the viewer.
 */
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
 * A venom charge: a breathing green glow with a turning swirl, two bead strands
 * coiling around it as a helix, bubbles orbiting and drips falling.
 */
final class VenomMote implements MoteDesign {

    private static final FxSprite SWIRL = FxSprite.particleRun("effect", 8);
    private static final MoteRecipe BUBBLE = new MoteRecipe(
            FxSprite.particle("bubble"), FxBlend.EMISSIVE, Motion.ORBIT,
            0xB8FF9A, 0.04f, 44, 1f, 0.10f, 0.06f, 0f, 0f, false, false);
    private static final MoteRecipe DRIP = new MoteRecipe(
            FxSprite.particle("drip_hang"), FxBlend.EMISSIVE, Motion.FALL,
            0x7BF04A, 0.05f, 22, 1f, 0.03f, 0f, 0.002f, 0f, false, false);
    private static final int BEADS = 9;

    @Override
    public void tick(MoteChamber chamber, float charge) {
        // The bubble cap is 5 at charge 0 and 10 at charge 1.
        if (chamber.pool.size() < 5 + 5 * charge && chamber.chance(0.2f)) {
            chamber.anchored(BUBBLE);
        }
        // The drip chance is 0.06 at charge 0 and 0.14 at charge 1. Drips start 0.08 below centre.
        if (chamber.chance(0.06f + 0.08f * charge)) {
            chamber.free(DRIP, new Vec3(0, -0.08, 0), Vec3.ZERO);
        }
    }

    @Override
    public void draw(FxPainter painter, MoteView view) {
        float t = view.time(), k = view.strength();
        // breath swings between 0 and 1 once every 2π/0.1 ≈ 63 time units.
        float breath = 0.5f + 0.5f * Mth.sin(t * 0.1f);
        Vec3 c = MoteView.CENTRE;

        painter.glow(c, (0.18f + 0.03f * breath) * k, 0x2FA020, 0.3f + 0.15f * breath);
        painter.glow(c, 0.10f + 0.015f * breath, 0x6BE04A, 0.6f);
        // (t * 0.03f) % 1f wraps the animation fraction back to 0 every 33.3 time units for
        // non-negative t.
        painter.sprite(FxBlend.EMISSIVE, SWIRL, (t * 0.03f) % 1f, 0, true,
                c, 0.15f * k, t * 0.05f, 0x9BFF6A, 0.7f, LightTexture.FULL_BRIGHT, false);

        for (int strand = 0; strand < 2; strand++) {
            int colour = strand == 0 ? 0xA8FF70 : 0x3FD08A;
            for (int i = 0; i < BEADS; i++) {
                // Each bead is 0.75 radians past the last, so nine beads cover 6 radians, almost
                // one turn. The PI offset puts the two strands on opposite sides.
                float phase = t * 0.12f + i * 0.75f + strand * Mth.PI;
                // Heights run from -0.14 to -0.14 + 8 × 0.035 = 0.14, centred on the middle.
                float height = -0.14f + i * 0.035f;
                // Cosine on right and sine on normal trace a circle of radius 0.075 around the up
                // axis.
                Vec3 bead = MoteSketch.vec(new Vector3f(view.up()).mul(height)
                        .add(new Vector3f(view.right()).mul(Mth.cos(phase) * 0.075f))
                        .add(new Vector3f(view.normal()).mul(Mth.sin(phase) * 0.075f)));
                // Beads further toward the viewer glow larger and brighter.
                float near = 0.5f + 0.5f * Mth.sin(phase);
                // Radius grows from 0.014 on the far side to 0.024 nearest the viewer.
                painter.glow(bead, 0.014f + 0.01f * near, colour, (0.45f + 0.5f * near) * k);
            }
        }
        painter.glow(c, 0.04f, 0xE6FFD8, 0.9f);
    }
}
