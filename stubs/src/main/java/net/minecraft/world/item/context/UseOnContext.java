// Stand-in for Minecraft's UseOnContext: an item used on a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public record UseOnContext(Player getPlayer, InteractionHand getHand, BlockHitResult hit) {
    /**
     * Taken from the player, so a null player throws; Minecraft's UseOnContext stores its level.
     */
    public Level getLevel() {
        return getPlayer.level();
    }

    public ItemStack getItemInHand() {
        return getPlayer.getItemInHand(getHand);
    }

    public BlockPos getClickedPos() {
        return hit.getBlockPos();
    }
}
