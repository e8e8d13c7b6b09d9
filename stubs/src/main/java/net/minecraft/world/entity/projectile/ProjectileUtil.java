// Stand-in for Minecraft's ProjectileUtil: the nearest entity a segment passes through.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        return getEntityHitResult(level, shooter, from, to, area, filter, 0.3F);
    }

    /**
     * Picks the entity whose box, grown by {@code inflate}, the segment enters first. As in the
     * host, the result stands at that entity's position, not where the segment met it.
     */
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, float inflate) {
        double best = Double.MAX_VALUE;
        Entity nearest = null;
        for (Entity entity : level.getEntities(shooter, area, filter)) {
            Optional<Vec3> hit = entity.getBoundingBox().inflate(inflate).clip(from, to);
            if (hit.isPresent() && from.distanceToSqr(hit.get()) < best) {
                best = from.distanceToSqr(hit.get());
                nearest = entity;
            }
        }
        return nearest == null ? null : new EntityHitResult(nearest);
    }
}
