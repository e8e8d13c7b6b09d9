// Stand-in for Minecraft's LevelRenderer: the world pass, which draws each entity of the client's level through its registered renderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.registry.client.level.entity.EntityRendererRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class LevelRenderer {
    private final Minecraft minecraft;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Each entity but the viewer, placed relative to the camera, then their layers flushed. */
    @SuppressWarnings("unchecked")
    public void renderEntities(PoseStack poseStack, float partialTick) {
        Vec3 camera = minecraft.gameRenderer.getMainCamera().getPosition();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        for (Entity entity : minecraft.level.allEntities()) {
            EntityRenderer<Entity> renderer = EntityRendererRegistry.getRenderer((EntityType<Entity>) entity.getType());
            if (renderer == null || entity == minecraft.player || entity.isRemoved() || !entity.shouldRenderAtSqrDistance(entity.distanceToSqr(camera))) {
                continue;
            }
            Vec3 at = entity.getPosition(partialTick).subtract(camera);
            poseStack.pushPose();
            poseStack.translate(at.x, at.y, at.z);
            renderer.render(entity, entity.getViewYRot(partialTick), partialTick, poseStack, buffers, LightTexture.FULL_BRIGHT);
            poseStack.popPose();
        }
        buffers.endBatch();
    }
}
