/*
 * Replaces the third-person arm pose of a player holding a gun. At the start of PlayerRenderer's
 * getArmPose, it asks GunStances for a pose and, when one comes back, returns it in place of
 * vanilla's result.
 */
package com.midadex.roostersratchetguns.mixin;

import com.midadex.roostersratchetguns.client.GunStances;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Third-person arms: the gun's crank and ready poses in place of vanilla's item pose. */
@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererMixin {

    @Inject(method = "getArmPose", at = @At("HEAD"), cancellable = true)
    private static void roosters_ratchetguns$gunPose(AbstractClientPlayer player, InteractionHand hand,
            CallbackInfoReturnable<HumanoidModel.ArmPose> cir) {
        HumanoidModel.ArmPose pose = GunStances.armPose(player, hand);
        // A null answer lets vanilla's own pose logic run unchanged, while setting a return value
        // on this cancellable callback ends the method there.
        if (pose != null) {
            cir.setReturnValue(pose);
        }
    }
}
