/*
 * Draws each carrier round by translating by the fading muzzle offset, turning it nose-forward
 * along its velocity, scaling it and painting a chamber mote shell. The shell starts at the gun's
 * muzzle and slides onto the entity over the first few ticks.
 */
package com.midadex.roostersratchetguns.client.round;

import com.midadex.roostersratchetguns.client.mote.ChamberMotes;
import com.midadex.roostersratchetguns.client.mote.MoteKind;
import com.midadex.roostersratchetguns.entity.CarrierRound;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Draws a {@link CarrierRound} as a chamber mote shell, turned nose-forward along its velocity.
 */
public class CarrierRoundRenderer extends EntityRenderer<CarrierRound>
{
    /** Scale applied on top of the round's own size. */
    private static final float SCALE = 1.6F;

    public CarrierRoundRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(CarrierRound entity, float yaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight)
    {
        // Paired with the popPose at the end so these transforms do not leak into other renders.
        poseStack.pushPose();

        // The muzzle offset, already faded out by CarrierRoundFx. Null once gone — the round rides its body.
        Vec3 offset = CarrierRoundFx.muzzleOffsetNow(entity, partialTick);
        // Null from five ticks on; at 2.5 ticks the offset is half its captured length.
        if (offset != null)
        {
            poseStack.translate(offset.x, offset.y, offset.z);
        }

        // Nose-forward.
        Vec3 velocity = entity.getDeltaMovement();
        // Near-zero velocity cannot be normalised, so the shell keeps its unrotated pose.
        if (velocity.lengthSqr() > 1.0E-6)
        {
            Vec3 heading = velocity.normalize();
            // Turns the model's +X axis onto the heading, so the shell's nose lies along +X.
            poseStack.mulPose(new Quaternionf().rotationTo(
                1.0F, 0.0F, 0.0F, (float) heading.x, (float) heading.y, (float) heading.z));
        }

        // For example, size 0.5 gives 0.5 × 1.6 = 0.8.
        float scale = entity.size() * SCALE;
        poseStack.scale(scale, scale, scale);

        ChamberMotes.paintRound(MoteKind.of(entity.kind()), new Matrix4f(poseStack.last().pose()),
            entity.outerColour(), entity.coreColour(), buffers);

        poseStack.popPose();
    }

    /** The block atlas. */
    @Override
    public ResourceLocation getTextureLocation(CarrierRound entity)
    {
        // Unused by the painting itself, which goes through ChamberMotes.
        return InventoryMenu.BLOCK_ATLAS;
    }
}
