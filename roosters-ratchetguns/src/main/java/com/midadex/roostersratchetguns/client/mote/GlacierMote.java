/*
 * Gives a glacier chamber its particles and its look. The chamber calls tick, which spawns falling
 * crumbs and gathering glints at rates that rise with charge. Draw paints a glow, three tumbling
 * ice-block sprites, a tilted ring with six beads and a centre point. View time drives every
 * rotation, and strength scales the glow and the shard sizes.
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

import org.joml.Quaternionf;

/**
 * Three ice shards tumbling at different rates inside a tilted frost halo, shedding
 * crumbs and gathering glints.
 */
final class GlacierMote implements MoteDesign {

    private static final FxSprite[] SHARDS = {
            FxSprite.blocks(new String[]{"ice"}),
            FxSprite.blocks(new String[]{"packed_ice"}),
            FxSprite.blocks(new String[]{"blue_ice"})
    };
    /**
     * Indexed in step with SHARDS, so both arrays must keep the same length.
     */
    private static final float[] SHARD_SIZES = {0.170f, 0.130f, 0.110f};

    private static final MoteRecipe CRUMB = new MoteRecipe(
            FxSprite.blocks(new String[]{"ice", "packed_ice", "blue_ice"}),
            FxBlend.EMISSIVE, Motion.FALL, 0xDDF6FF, 0.035f, 26, 1f, 0.07f, 0f, 0.0012f, 0.25f, false, true);

    private static final MoteRecipe GLINT = new MoteRecipe(
            FxSprite.particleRun("glitter", 8),
            FxBlend.EMISSIVE, Motion.GATHER, 0xE8FBFF, 0.03f, 20, 1f, 0.20f, 0f, 0f, 0f, true, false);

    private static final int FROST = 0xCFF6FF;

    @Override
    public void tick(MoteChamber chamber, float charge) {
        // At charge 0 this passes on 20% of ticks, and at charge 1 on 45%. The chamber drops the
        // spawn if its pool is full.
        if (chamber.chance(0.20f + 0.25f * charge))
            chamber.free(CRUMB, new Vec3(0, -0.03, 0), Vec3.ZERO);

        if (chamber.chance(0.15f + 0.20f * charge))
            chamber.anchored(GLINT);
    }

    @Override
    public void draw(FxPainter fx, MoteView v) {
        float t = v.time();
        float k = v.strength();

        var c = MoteView.CENTRE;
        fx.glow(c, 0.20f * k, 0x4FAFFF, 0.35f);

        // Three cuts of ice held against one another at differing axes and speeds.
        for (int i = 0; i < SHARDS.length; i++) {
            // The rates for shards 0, 1 and 2 are 0.025, 0.037 and 0.049, so the shards never turn
            // in step.
            float rate = 0.025f + 0.012f * i;
            var spin = new Quaternionf()
                    .rotationYXZ(t * rate + i * 2.1f, i * 0.9f + 0.45f * Mth.sin(t * 0.02f + i), t * rate * 0.6f);
            // Each shard is offset by 0.025 times its index along its own rotated x axis, so shard
            // 0 stays on the centre.
            var sits = MoteSketch.vec(spin, 0.025f * i, 0, 0);
            fx.sprite(FxBlend.EMISSIVE, SHARDS[i], 0f, 0, false, sits, spin,
                    SHARD_SIZES[i] * k, 0f, 0xC8EEFF, 0.6f,
                    LightTexture.FULL_BRIGHT, false);
        }

        // A tilted frost halo, slowly turning, with six beads on it.
        var halo = new Quaternionf().rotationX(1.2207963f).rotateZ(t * 0.04f);
        fx.ring(c, halo, 0.185f, 0.01f, FROST, 0.7f);
        for (int i = 0; i < 6; i++) {
            float a = i * Mth.TWO_PI / 6f;
            // Uses the ring's 0.185 radius and halo rotation, so the beads sit on the ring 60
            // degrees apart and turn with it.
            var at = MoteSketch.vec(halo, Mth.cos(a) * 0.185f, Mth.sin(a) * 0.185f, 0);
            fx.glow(at, 0.022f, 0xF4FDFF, 0.85f);
        }

        // A bright point at the centre.
        fx.glow(c, 0.05f, 0xFFFFFF, 0.8f);
    }
}
