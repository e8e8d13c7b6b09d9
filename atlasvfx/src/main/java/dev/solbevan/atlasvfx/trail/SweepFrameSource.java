package dev.solbevan.atlasvfx.trail;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where a swing happens, read again every frame so that the swing moves with its owner. */
@FunctionalInterface
public interface SweepFrameSource {

    Frame frame(float partialTick);

    /** A swing's origin and its axes. */
    record Frame(Vec3 origin, Vec3 forward, Vec3 right, Vec3 up) {
    }

    /** From the entity's eyes lowered by {@code eyeDrop} of its height, facing where it looks. */
    static SweepFrameSource eyes(Entity entity, float eyeDrop) {
        return partialTick -> {
            Vec3 forward = entity.getViewVector(partialTick);
            float yaw = (float) Math.toRadians(entity.getViewYRot(partialTick));
            // Right is level, from the yaw alone, so it holds when looking straight up or down.
            Vec3 right = new Vec3(-Mth.cos(yaw), 0, -Mth.sin(yaw));
            Vec3 origin = entity.getEyePosition(partialTick).subtract(0, entity.getBbHeight() * eyeDrop, 0);
            return new Frame(origin, forward, right, right.cross(forward));
        };
    }
}
