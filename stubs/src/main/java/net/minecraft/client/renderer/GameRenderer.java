// Stand-in for Minecraft's GameRenderer: the main camera, the light texture, the shaders that layers select and the item in the first-person hand.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance();
    private static final ShaderInstance PARTICLE = new ShaderInstance();

    private final Camera mainCamera = new Camera();
    private final LightTexture lightTexture = new LightTexture();

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR;
    }

    public static ShaderInstance getPositionTexColorShader() {
        return POSITION_TEX_COLOR;
    }

    public static ShaderInstance getParticleShader() {
        return PARTICLE;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public LightTexture lightTexture() {
        return lightTexture;
    }

    /**
     * The first-person main hand, as the item-in-hand renderer draws an item whose renderer is code (a GeckoLib
     * item's): the camera's rotation goes in the model-view and its inverse at the bottom of the hand's pose, the
     * hand sits below, right (or left) of and ahead of the eye, then the layers are drawn.
     */
    public void renderItemInHand(LocalPlayer player, MultiBufferSource.BufferSource buffers) {
        ItemStack stack = player.getMainHandItem();
        GeoRenderProvider provider = GeoRenderProvider.of(stack.getItem());
        if (provider == null) {
            return;
        }
        boolean right = player.getMainArm() == HumanoidArm.RIGHT;
        Quaternionf rotation = mainCamera.rotation();
        RenderSystem.getModelViewMatrix().rotation(new Quaternionf(rotation).conjugate());
        PoseStack pose = new PoseStack();
        pose.mulPose(rotation);
        pose.translate((right ? 0.4F : -0.4F) - 0.5F, -0.45F, -1.3F);
        provider.getGeoItemRenderer().renderByItem(stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        buffers.endBatch();
        RenderSystem.getModelViewMatrix().identity();
    }
}
