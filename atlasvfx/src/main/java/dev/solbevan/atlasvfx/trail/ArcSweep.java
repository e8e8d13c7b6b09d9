package dev.solbevan.atlasvfx.trail;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The blade's path in a slash: an arc of {@code reach} round the frame's origin, from
 * {@code halfAngle} radians on one side of forward to as far on the other.
 */
public record ArcSweep(float reach, float halfAngle, boolean backhand, Plane plane) {

    /** The plane of the swing: across the view, or up and down it. */
    public enum Plane {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * The blade's angle from forward at swing fraction {@code t} (0..1), easing in and out: from
     * -halfAngle (to the left, or below) to +halfAngle, or the other way for a backhand.
     */
    public float angle(float t) {
        float eased = t * t * (3F - 2F * t);
        float angle = halfAngle * (2F * eased - 1F);
        return backhand ? -angle : angle;
    }

    /** The point {@code distance} out from the frame's origin at {@code angle}, in the swing's plane. */
    public Vec3 point(SweepFrameSource.Frame frame, float angle, float distance) {
        Vec3 side = plane == Plane.HORIZONTAL ? frame.right() : frame.up();
        return frame.origin().add(frame.forward().scale(Mth.cos(angle) * distance)).add(side.scale(Mth.sin(angle) * distance));
    }
}
