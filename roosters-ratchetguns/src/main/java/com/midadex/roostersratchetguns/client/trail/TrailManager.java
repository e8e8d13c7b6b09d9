/*
 * Holds every active tracer in one static list that is shared by all calls. add turns a waypoint
 * list into a Trail, tick ages the trails and drops the finished ones, and clear empties
 * everything. render also steps the muzzle flash, then draws all trails into a single
 * lightning-type buffer that it flushes before returning. MuzzleFlash is ticked, cleared and
 * rendered alongside the trails.
 */
package com.midadex.roostersratchetguns.client.trail;

import com.midadex.roostersratchetguns.client.MuzzleTracker;
import com.midadex.roostersratchetguns.core.TrailStyle;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

/** Owns the active tracers and draws them additively in the world pass. */
public final class TrailManager {

    private static final List<Trail> TRAILS = new ArrayList<>();

    private TrailManager() {}

    public static void add(List<Vec3> points, TrailStyle style) {
        // A path of zero or one point has no segment to draw, so it is silently ignored instead of
        // becoming a Trail.
        if (points.size() >= 2) {
            TRAILS.add(new Trail(points, style));
        }
    }

    public static void tick() {
        MuzzleFlash.tick();
        // Each trail ages by one tick and is removed in the same pass once isFinished reports it
        // done.
        TRAILS.removeIf(trail -> {
            trail.tick();
            return trail.isFinished();
        });
    }

    public static void clear() {
        MuzzleFlash.clear();
        TRAILS.clear();
    }

    public static void render(PoseStack poseStack, Vec3 camera, float partialTick) {
        MuzzleTracker.noteWorldProjection();
        MuzzleFlash.render(poseStack, camera, partialTick);
        // The muzzle projection and flash are handled first, so an empty trail list does not skip
        // them.
        if (TRAILS.isEmpty()) {
            return;
        }
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        RenderType type = RenderType.lightning();
        VertexConsumer consumer = buffers.getBuffer(type);
        for (Trail trail : TRAILS) {
            trail.render(poseStack.last(), consumer, camera, partialTick);
        }
        // Ending the batch here flushes the trail vertices within this world pass instead of
        // leaving them for a later flush.
        buffers.endBatch(type);
    }
}
