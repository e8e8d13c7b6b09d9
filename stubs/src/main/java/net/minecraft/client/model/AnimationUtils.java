// Stand-in for Minecraft's AnimationUtils: the arm pose of charging a crossbow.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class AnimationUtils {
    /** Both arms raised to the weapon: the holding arm angled across, the pulling arm reaching for it. */
    public static void animateCrossbowCharge(ModelPart rightArm, ModelPart leftArm, LivingEntity entity, boolean rightHanded) {
        ModelPart holding = rightHanded ? rightArm : leftArm;
        ModelPart pulling = rightHanded ? leftArm : rightArm;
        holding.yRot = rightHanded ? -0.8F : 0.8F;
        holding.xRot = -0.97F;
        pulling.xRot = holding.xRot;
        pulling.yRot = rightHanded ? 0.4F : -0.4F;
    }
}
