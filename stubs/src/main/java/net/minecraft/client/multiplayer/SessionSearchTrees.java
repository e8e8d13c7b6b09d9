// Stand-in for Minecraft's SessionSearchTrees: what the creative search finds.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public class SessionSearchTrees {
    private List<ItemStack> tooltipItems = List.of();

    public void updateCreativeTooltips(HolderLookup.Provider registries, List<ItemStack> items) {
        tooltipItems = List.copyOf(items);
    }

    /**
     * Ignored in this stub; Minecraft rebuilds its tag search from them.
     */
    public void updateCreativeTags(List<ItemStack> items) {
    }

    public List<ItemStack> items() {
        return tooltipItems;
    }
}
