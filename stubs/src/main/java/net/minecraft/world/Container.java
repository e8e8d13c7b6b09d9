// Stand-in for Minecraft's Container: numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    ItemStack removeItem(int slot, int count);

    void clearContent();

    default void setChanged() {
    }

    /**
     * Defaults to true here; abstract in Minecraft.
     */
    default boolean stillValid(net.minecraft.world.entity.player.Player player) {
        return true;
    }
}
