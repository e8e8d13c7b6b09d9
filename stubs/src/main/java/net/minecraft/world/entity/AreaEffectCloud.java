// Stand-in for Minecraft's AreaEffectCloud: a lingering cloud that gives its effects to the living inside it.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity {
    private final Map<Entity, Integer> reapplyAt = new HashMap<>();
    private Entity owner;
    private float radius = 3.0F;
    private float radiusOnUse;
    private float radiusPerTick;
    private int waitTime = 20;
    private int duration = 600;
    private PotionContents potionContents = PotionContents.EMPTY;

    public AreaEffectCloud(Level level, double x, double y, double z) {
        super(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRadiusOnUse(float radiusOnUse) {
        this.radiusOnUse = radiusOnUse;
    }

    public void setRadiusPerTick(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPotionContents(PotionContents contents) {
        this.potionContents = contents;
    }

    public PotionContents getPotionContents() {
        return potionContents;
    }

    /** After the wait, every fifth tick gives the effects to each living body inside, each at most once a second. */
    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        // Minecraft discards the cloud once the radius falls below 0.5, but here it lingers until
        // the radius reaches zero.
        if (tickCount >= waitTime + duration || radius <= 0) {
            discard();
            return;
        }
        if (tickCount < waitTime) {
            return;
        }
        radius += radiusPerTick;
        if (tickCount % 5 != 0) {
            return;
        }
        AABB box = new AABB(getX() - radius, getY(), getZ() - radius, getX() + radius, getY() + 0.5, getZ() + radius);
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, box, e -> e.isAlive() && e != owner)) {
            double dx = living.getX() - getX();
            double dz = living.getZ() - getZ();
            if (dx * dx + dz * dz > radius * radius || reapplyAt.getOrDefault(living, 0) > tickCount) {
                continue;
            }
            reapplyAt.put(living, tickCount + 20);
            // Only the custom effects are given here, while Minecraft also gives the base potion's
            // effects.
            for (MobEffectInstance effect : potionContents.customEffects()) {
                living.addEffect(new MobEffectInstance(effect.getEffect(), effect.getDuration() / 4, effect.getAmplifier()));
            }
            radius += radiusOnUse;
        }
    }
}
