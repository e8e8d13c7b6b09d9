// Stand-in for Minecraft's PlayerRenderer: only the arm pose it gives a player's hand (the gun mod's mixin target).
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.InteractionHand;

public class PlayerRenderer {
    /** An empty hand or one holding an item; vanilla's poses for crossbows, bows and the like are not stood in for. */
    private static HumanoidModel.ArmPose getArmPose(AbstractClientPlayer player, InteractionHand hand) {
        return player.getItemInHand(hand).isEmpty() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
    }
}
