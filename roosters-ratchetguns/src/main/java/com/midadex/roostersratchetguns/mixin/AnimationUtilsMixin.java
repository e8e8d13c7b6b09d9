package com.midadex.roostersratchetguns.mixin;

import com.midadex.roostersratchetguns.client.GunStances;

import net.minecraft.client.model.AnimationUtils;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Humanoid poses: while an entity turns the crank, park the gun at the aiming shoulder and swing
 * the free arm along with {@link GunStances#crankProgress}'s meter.
 */
@Mixin(AnimationUtils.class)
public abstract class AnimationUtilsMixin {

    /**
     * This runs at HEAD and can cancel, so while cranking the vanilla crossbow charge pose is
     * replaced entirely.
     */
    @Inject(method = "animateCrossbowCharge", at = @At("HEAD"), cancellable = true)
    private static void roosters_ratchetguns$crank(
            ModelPart rightArm,
            ModelPart leftArm,
            LivingEntity entity,
            boolean rightHanded,
            CallbackInfo ci) {
        float progress = GunStances.crankProgress(entity);
        // A negative progress means the entity is not cranking, and the vanilla pose runs.
        if (progress < 0.0F) {
            return;
        }
        ModelPart aiming = rightHanded ? rightArm : leftArm;
        ModelPart loading = rightHanded ? leftArm : rightArm;
        aiming.yRot = rightHanded ? -0.8F : 0.8F;
        aiming.xRot = -0.97079635F;
        // The free arm moves from the aiming pitch toward straight ahead as the crank progresses.
        loading.xRot = aiming.xRot;
        // For example, progress 0.5 gives a yaw of 0.625, negated for a left-handed pose.
        loading.yRot = Mth.lerp(progress, 0.4F, 0.85F) * (rightHanded ? 1.0F : -1.0F);
        // At progress 1 the free arm points straight ahead at minus half pi.
        loading.xRot = Mth.lerp(progress, loading.xRot, -Mth.HALF_PI);
        ci.cancel();
    }
}
