package com.midadex.roostersratchetguns.client;

import com.midadex.roostersratchetguns.core.Stance;
import com.midadex.roostersratchetguns.item.RatchetgunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Client-side stances: the third-person arm pose for the held gun, and the crank progress the
 *  renderer turns into the handle's spin. Both read synced state only. */
public final class GunStances {

    private GunStances() {
    }

    /** The arm pose for a gun in the main hand, or null when the hand holds no gun, is using an
     *  item, or the stance needs no special pose. */
    public static HumanoidModel.ArmPose armPose(AbstractClientPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the main hand gets a gun pose. While that hand is using an item, the vanilla pose
        // is kept.
        if (hand != InteractionHand.MAIN_HAND || !(stack.getItem() instanceof RatchetgunItem) || usingThisHand(player, hand)) {
            return null;
        }
        Stance stance = Stance.of(RatchetgunItem.profileOf(stack), RatchetgunItem.stateOf(stack),
                player.level().getGameTime(), player.swinging);
        return switch (stance) {
            case CRANKING -> HumanoidModel.ArmPose.CROSSBOW_CHARGE;
            case READY -> HumanoidModel.ArmPose.CROSSBOW_HOLD;
            case NONE -> null;
        };
    }

    /** The crank progress of the main-hand gun, or -1 when the entity is using an item, holds no
     *  gun, or is not cranking. */
    public static float crankProgress(LivingEntity entity) {
        // -1 means no crank. Any in-use item suppresses the spin, whichever hand holds it.
        if (entity.isUsingItem()) {
            return -1f;
        }
        long now = entity.level().getGameTime();
        // The partial tick lets the progress move smoothly between game ticks.
        float partial = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        ItemStack stack = entity.getMainHandItem();
        if (stack.getItem() instanceof RatchetgunItem && Stance.isCranking(RatchetgunItem.stateOf(stack), now)) {
            return Stance.crankProgress(RatchetgunItem.stateOf(stack), now, partial);
        }
        return -1f;
    }

    private static boolean usingThisHand(AbstractClientPlayer player, InteractionHand hand) {
        return player.isUsingItem() && player.getUsedItemHand() == hand;
    }
}
