package dev.solbevan.atlasvfx.telegraph;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** What a following telegraph is centred on. */
@FunctionalInterface
public interface TelegraphAnchor {

    Vec3 position(float partialTick);

    /** The entity's feet. */
    static TelegraphAnchor feet(Entity entity) {
        return entity::getPosition;
    }
}
