package com.midadex.roostersratchetguns.mixin;

import com.midadex.roostersratchetguns.client.GunInput;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Attack input with a Ratchetgun: the gun may take over the attack, and holding one never mines.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    @Shadow
    public MultiPlayerGameMode gameMode;

    /**
     * Returning true reports the attack as handled, and the vanilla attack is skipped.
     */
    @Inject(method = "startAttack()Z", at = @At("HEAD"), cancellable = true)
    private void roosters_ratchetguns$shoot(CallbackInfoReturnable<Boolean> cir) {
        if (GunInput.interceptAttack((Minecraft) (Object) this)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Vanilla's hold-to-mine would dig whatever block is in the crosshair. While a Ratchetgun is
     * held, any block break in progress is stopped and the continued attack is skipped.
     */
    @Inject(method = "continueAttack(Z)V", at = @At("HEAD"), cancellable = true)
    private void roosters_ratchetguns$noMining(boolean leftClick, CallbackInfo ci) {
        if (GunInput.holdingGun((Minecraft) (Object) this)) {
            // gameMode can be null here. Cancelling still applies, so a held gun never mines.
            if (gameMode != null) {
                gameMode.stopDestroyBlock();
            }
            ci.cancel();
        }
    }
}
