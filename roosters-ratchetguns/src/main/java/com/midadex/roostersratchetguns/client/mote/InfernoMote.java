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
import org.joml.Vector3f;

/**
 * A burning star pulsing on a beat, with flame tongues around its edge and two
 * glowing planets on tilted rings. Each beat throws off a burst of sparks.
 */
final class InfernoMote implements MoteDesign {

    private static final FxSprite FIRE = FxSprite.blocks(new String[]{"fire_0", "fire_1"});

    private static final MoteRecipe LAVA = new MoteRecipe(
            FxSprite.particle("lava"),
            FxBlend.EMISSIVE, Motion.ORBIT, 0xFFFFFF, 0.04f, 40, 1f, 0.15f, 0.12f, 0f, 0.3f, false, false);

    private static final MoteRecipe SPARK = new MoteRecipe(
            FxSprite.particleRun("spark", 8),
            FxBlend.EMISSIVE, Motion.BURST, 0xFFB050, 0.04f, 10, 1f, 0.02f, 0f, 0f, 0f, true, false);

    private static final float BEAT = 24f;
    /**
     * A value of -1 forces a burst on the first tick. Each chamber gets its own design instance,
     * so this is kept per chamber.
     */
    private int lastBeat = -1;

    @Override
    public void tick(MoteChamber chamber, float charge) {
        if (chamber.pool.size() < 6f + 6f * charge && chamber.chance(0.30f))
            chamber.anchored(LAVA);

        // A burst of sparks on each beat, more with higher charge.
        int beat = (int) ((ChamberMotes.ticks() + BEAT * 0.75f) / BEAT);
        if (beat != lastBeat) {
            lastBeat = beat;
            // Each burst throws 4 sparks at zero charge and 8 at full.
            int n = 4 + Math.round(4f * charge);
            for (int i = 0; i < n; i++) {
                // Every spark starts at the centre and flies off in a random direction at speed
                // 0.018.
                var dir = MoteSketch.unit(chamber.random).mul(0.018f);
                chamber.free(SPARK, Vec3.ZERO, MoteSketch.vec(dir));
            }
        }
    }

    @Override
    public void draw(FxPainter fx, MoteView v) {
        float t = v.time();
        float k = v.strength();
        float beat = MoteSketch.beat(t, BEAT, 6f);

        var c = MoteView.CENTRE;

        // The glowing face and its fire sprite, pulsing with the beat.
        fx.glow(c, (0.22f + 0.04f * beat) * k, 0xFF2A08, 0.40f);
        fx.sprite(FxBlend.EMISSIVE, FIRE, 0f, 0, false, c,
                0.24f * k, 0f, 0xFFC890, 0.45f + 0.25f * beat,
                LightTexture.FULL_BRIGHT, false);
        fx.glow(c, 0.13f + 0.03f * beat, 0xFF8A1A, 0.75f);

        // Tongues of flame around the edge, slowly turning.
        for (int i = 0; i < 10; i++) {
            // Ten tongues sit 36° apart and turn together at 0.035 rad per tick.
            float a = t * 0.035f + i * Mth.TWO_PI / 10f;
            var dir = v.direction(a);
            var side = new Vector3f(v.normal()).cross(dir).normalize();
            float len = (0.07f + 0.05f * MoteSketch.flicker(t, 0.2f, i * 1.3f) + 0.04f * beat) * k;
            fx.petal(v.around(a, 0.045f), dir, side, len, 0.04f, 0xFFE0A0, 0xFF5010, 0.8f);
        }

        // Two planets on tilted close rings.
        orbit(fx, new Quaternionf().rotationXYZ(1.1f, 0f, t * 0.060f), 0.175f, t * 0.090f, 0xFFA040);
        // The second planet circles the other way, faster, and starts 2 rad offset.
        orbit(fx, new Quaternionf().rotationXYZ(-0.5f, 0.9f, -t * 0.045f), 0.150f, -t * 0.130f + 2f, 0xFF6020);

        // The bright core, pulsing with the beat.
        fx.glow(c, 0.055f + 0.02f * beat, 0xFFF4D0, 1.0f);
    }

    private static void orbit(FxPainter fx, Quaternionf plane, float r, float a, int rgb) {
        fx.ring(MoteView.CENTRE, plane, r, 0.012f, rgb, 0.7f);
        // The planet sits at angle a on the same radius r as its ring, so it rides the ring.
        var at = MoteSketch.vec(plane, Mth.cos(a) * r, Mth.sin(a) * r, 0);
        fx.glow(at, 0.035f, rgb, 0.9f);
        fx.glow(at, 0.014f, 0xFFF0C0, 1.0f);
    }
}
