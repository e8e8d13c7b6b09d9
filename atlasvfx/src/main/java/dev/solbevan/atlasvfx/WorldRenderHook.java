package dev.solbevan.atlasvfx;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.world.phys.Vec3;

/**
 * The library's world-render event. The platform fires it after the translucent terrain with the
 * frame's pose stack, the camera position and the partial tick.
 */
@FunctionalInterface
public interface WorldRenderHook {

    Event<WorldRenderHook> AFTER_TRANSLUCENT = EventFactory.createLoop();

    void render(PoseStack poseStack, Vec3 camera, float partialTick);
}
