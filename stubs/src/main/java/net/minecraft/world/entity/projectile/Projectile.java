// Stand-in for Minecraft's Projectile: an entity with an owner.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private UUID ownerId;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.cachedOwner = owner;
        this.ownerId = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) {
            return cachedOwner;
        }
        return ownerId == null ? null : level().getEntity(ownerId);
    }

    /** Any living, pickable body but its shooter. */
    protected boolean canHitEntity(Entity target) {
        // The owner is never hittable here; Minecraft allows it once the projectile has left it.
        return !target.isSpectator() && target.isAlive() && target.isPickable() && target != getOwner();
    }
}
