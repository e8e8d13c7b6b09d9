package com.midadex.roostersratchetguns.client.mote;

import dev.solbevan.atlasvfx.FxPainter;

import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Small helpers the designs and shells assemble their shapes from. */
final class MoteSketch {

    private MoteSketch() {
    }

    /** A vector as a world point around the origin. */
    static Vec3 vec(Vector3f v) {
        return new Vec3(v.x, v.y, v.z);
    }

    /** A facing-frame direction as a world point around the origin. */
    static Vec3 vec(Quaternionf turn, float x, float y, float z) {
        // transform writes into its argument, hence the fresh vector.
        return vec(turn.transform(new Vector3f(x, y, z)));
    }

    /** The frame carrying the local +Z axis along the given direction. */
    static Quaternionf planeFacing(Vector3f normal) {
        Vector3f n = new Vector3f(normal).normalize();
        return new Quaternionf().rotationTo(0f, 0f, 1f, n.x, n.y, n.z);
    }

    /** A band for the painter from {@code a} to {@code b}, laid against the view normal. */
    static void line(FxPainter painter, MoteView view, Vec3 a, Vec3 b, float width, int rgb, float alpha) {
        painter.band(a, b, view.normal(), width, rgb, alpha);
    }

    /** A jittered polyline between two points. Seeded, so the same seed gives the same shape. */
    static Vec3[] bolt(Vec3 a, Vec3 b, int segments, float jitter, long seed) {
        // Seeded locally, so the same seed always rebuilds the same zigzag; the caller's generator
        // is never advanced. Segments must be at least 1, and 0 leaves a single point equal to b.
        Random random = new Random(seed);
        Vec3[] points = new Vec3[segments + 1];
        points[0] = a;
        points[segments] = b;
        // The endpoints stay exact and only the interior points move, each axis by up to jitter
        // either way.
        for (int i = 1; i < segments; i++) {
            Vec3 along = a.lerp(b, i / (float) segments);
            points[i] = along.add(
                    (random.nextFloat() - 0.5f) * 2f * jitter,
                    (random.nextFloat() - 0.5f) * 2f * jitter,
                    (random.nextFloat() - 0.5f) * 2f * jitter);
        }
        return points;
    }

    /** Draws a jagged line as bands. */
    static void polyline(FxPainter painter, MoteView view, Vec3[] points, float width, int rgb, float alpha) {
        for (int i = 0; i + 1 < points.length; i++) {
            line(painter, view, points[i], points[i + 1], width, rgb, alpha);
        }
    }

    /** A random direction, even in all directions. */
    static Vector3f unit(Random random) {
        Vector3f v = new Vector3f();
        do {
            v.set(random.nextFloat() * 2f - 1f, random.nextFloat() * 2f - 1f, random.nextFloat() * 2f - 1f);
        } while (v.lengthSquared() < 1e-3f || v.lengthSquared() > 1f);
        return v.normalize();
    }

    /** A heartbeat envelope: a sharp pulse that rests between beats. */
    static float beat(float time, float period, float sharpness) {
        float s = Mth.sin(time * Mth.TWO_PI / period);
        // The negative half of the sine is clamped to zero, so it rests for half of each period.
        // The power narrows the peak: with sharpness 8, s = 0.5 gives about 0.004.
        return (float) Math.pow(Math.max(0f, s), sharpness);
    }

    /** Flame-like flicker between {@code low} and full strength. */
    static float flicker(float time, float low, float phase) {
        // Each sine adds ±0.25 around 0.5, so n stays in 0..1 and the result stays in low..1.
        float n = 0.5f + 0.25f * Mth.sin(time * 1.7f + phase) + 0.25f * Mth.sin(time * 2.9f + phase * 1.3f);
        return low + (1f - low) * n;
    }
}
