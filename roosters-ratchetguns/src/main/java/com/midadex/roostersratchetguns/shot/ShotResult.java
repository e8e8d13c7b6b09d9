package com.midadex.roostersratchetguns.shot;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** One pellet's traced path. */
public record ShotResult(List<PathSegment> segments, List<Hit> hits) {

    /** A straight piece of the pellet's path, ending where the ray stopped. */
    public record PathSegment(Vec3 start, Vec3 end, End reason) {
    }

    /**
     * Why a segment ended. Only BLOCK_BOUNCE is followed by another segment.
     */
    public enum End {
        MAX_RANGE,
        BLOCK_BOUNCE,
        BLOCK_STOP,
        ENTITY_STOP
    }

    /**
     * segmentIndex points into segments. damage already includes falloff from earlier pierces and
     * bounces.
     */
    public record Hit(Entity target, Vec3 position, int segmentIndex, float damage) {
    }
}
