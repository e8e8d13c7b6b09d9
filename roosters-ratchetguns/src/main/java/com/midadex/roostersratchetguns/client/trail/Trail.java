package com.midadex.roostersratchetguns.client.trail;

import com.midadex.roostersratchetguns.core.TrailStyle;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * One tracer's camera-facing ribbon along a list of waypoints. A traveling head
 * grows it out from the first point and a retracting tail follows it until the
 * whole path has been passed.
 */
final class Trail {

    private final List<Vec3> points;
    /**
     * cumulative[i] is the path length from the first point to point i, and cumulative[0] stays 0.
     * For example, points (0,0,0), (3,4,0), (3,4,12) give [0, 5, 17] and length 17.
     */
    private final double[] cumulative;
    private final double length;
    private final TrailStyle style;
    private int ageTicks;

    Trail(List<Vec3> points, TrailStyle style) {
        this.points = List.copyOf(points);
        this.style = style;
        this.cumulative = new double[points.size()];
        double running = 0.0;
        for (int i = 1; i < points.size(); i++) {
            running += points.get(i - 1).distanceTo(points.get(i));
            this.cumulative[i] = running;
        }
        this.length = running;
    }

    void tick() {
        this.ageTicks++;
    }

    boolean isFinished() {
        // The trail is finished once the tail has passed the end of the path. Only whole ticks
        // count here. With length 17, speed 4 and tailLength 5, tick 5 gives 15 and tick 6 gives
        // 19, so the trail is removed at tick 6. A path with no length is finished at once.
        return length <= 1.0e-4
                || (double) ageTicks * style.speed() - style.tailLength() >= length;
    }

    void render(PoseStack.Pose pose, VertexConsumer consumer, Vec3 camera, float partialTick) {
        double travelled = (ageTicks + partialTick) * style.speed();
        double head = Math.min(length, travelled);
        double tail = Math.max(0.0, travelled - style.tailLength());
        if (head - tail < 1.0e-4) {
            return;
        }

        // Ribbon spine from the retracting tail to the advancing head, expressed
        // relative to the camera so raw world coordinates never reach a float.
        List<Vec3> ribbon = new ArrayList<>();
        List<Float> along = new ArrayList<>();
        ribbon.add(pointAt(tail).subtract(camera));
        along.add(0.0f);
        // Only interior points are added, and only those strictly between tail and head, so no
        // spine vertex duplicates an end point and leaves a zero-length segment.
        for (int i = 1; i < points.size() - 1; i++) {
            if (cumulative[i] > tail && cumulative[i] < head) {
                ribbon.add(points.get(i).subtract(camera));
                // The fraction from tail (0) to head (1) drives both the width and the alpha of
                // the band.
                along.add((float) ((cumulative[i] - tail) / (head - tail)));
            }
        }
        ribbon.add(pointAt(head).subtract(camera));
        along.add(1.0f);

        emitBand(consumer, pose, ribbon, along, style.halfWidth(), style.outer(),
                style.alpha(), 0.0);
        // The core is 35% as wide as the outer band, brighter with alpha capped at 255, and lifted
        // 0.002 toward the camera.
        emitBand(consumer, pose, ribbon, along, style.halfWidth() * 0.35f, style.core(),
                Math.min(255, style.alpha() + 60), 0.002);
    }

    private Vec3 pointAt(double distance) {
        for (int i = 1; i < points.size(); i++) {
            // A distance past the end falls through to the last point. A zero-length segment gives
            // f = 0 instead of dividing by zero.
            if (distance <= cumulative[i]) {
                double span = cumulative[i] - cumulative[i - 1];
                double f = span < 1.0e-9 ? 0.0 : (distance - cumulative[i - 1]) / span;
                return points.get(i - 1).lerp(points.get(i), f);
            }
        }
        return points.get(points.size() - 1);
    }

    private static void emitBand(VertexConsumer consumer, PoseStack.Pose pose,
            List<Vec3> ribbon, List<Float> along, float halfWidth, int rgb,
            int peakAlpha, double towardCamera) {
        int n = ribbon.size();
        if (n < 2) {
            return;
        }
        Vec3[] left = new Vec3[n];
        Vec3[] right = new Vec3[n];
        int[] alpha = new int[n];
        for (int i = 0; i < n; i++) {
            Vec3 position = ribbon.get(i);
            // The tangent is a central difference, clamped to a one-sided difference at both ends
            // of the spine.
            Vec3 tangent = ribbon.get(Math.min(i + 1, n - 1)).subtract(ribbon.get(Math.max(i - 1, 0)));
            // The position is relative to the camera, so crossing it with the tangent gives a side
            // vector facing the viewer. When looking straight along the tangent, world up is used
            // instead. If that is also degenerate, the X axis is used.
            Vec3 side = tangent.cross(position);
            side = side.lengthSqr() < 1.0e-9 ? tangent.cross(new Vec3(0, 1, 0)) : side;
            side = side.lengthSqr() < 1.0e-9 ? new Vec3(1, 0, 0) : side.normalize();

            float t = along.get(i);
            // The band widens from the tail toward the head.
            double width = halfWidth * Mth.lerp(t, 0.1f, 1.0f);
            // Pull the band slightly toward the camera so the core draws over
            // the outer band.
            Vec3 lift = position.lengthSqr() < 1.0e-9 ? Vec3.ZERO
                    : position.normalize().scale(-towardCamera);
            Vec3 center = position.add(lift);
            left[i] = center.add(side.scale(width));
            right[i] = center.subtract(side.scale(width));
            // Quadratic fade toward the tail end: the ribbon tapers to nothing
            // at the back instead of stopping in a hard square cross-section.
            alpha[i] = Math.round(peakAlpha * t * t);
        }

        // rgb is packed as 0xRRGGBB, and any bits above 24 are ignored.
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        for (int i = 1; i < n; i++) {
            // Each quad takes the alpha of both its ends, so the fade runs smoothly along the
            // band.
            quad(consumer, pose, left[i - 1], right[i - 1], right[i], left[i],
                    r, g, b, alpha[i - 1], alpha[i]);
        }
    }

    /** The quad is emitted twice with opposite winding so it shows from both sides. */
    private static void quad(VertexConsumer consumer, PoseStack.Pose pose,
            Vec3 la, Vec3 ra, Vec3 rb, Vec3 lb, int r, int g, int b, int alphaA, int alphaB) {
        vertex(consumer, pose, la, r, g, b, alphaA);
        vertex(consumer, pose, ra, r, g, b, alphaA);
        vertex(consumer, pose, rb, r, g, b, alphaB);
        vertex(consumer, pose, lb, r, g, b, alphaB);

        vertex(consumer, pose, lb, r, g, b, alphaB);
        vertex(consumer, pose, rb, r, g, b, alphaB);
        vertex(consumer, pose, ra, r, g, b, alphaA);
        vertex(consumer, pose, la, r, g, b, alphaA);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose,
            Vec3 p, int r, int g, int b, int a) {
        // Only position and colour are written, so the target buffer's vertex format must take
        // nothing else.
        consumer.addVertex(pose, (float) p.x, (float) p.y, (float) p.z).setColor(r, g, b, a);
    }
}
