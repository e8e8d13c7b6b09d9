package com.midadex.roostersratchetguns.ammo;

import com.midadex.roostersratchetguns.config.RatchetgunConfig;
import com.midadex.roostersratchetguns.registry.ModItems;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Ammunition bookkeeping: one round item, counted across the main inventory and
 * the offhand.
 */
public final class AmmoInventory {
    private AmmoInventory() {
    }

    /**
     * Creative players, and everyone when the config does not require ammo, neither spend nor
     * receive rounds.
     */
    private static boolean free(Player player) {
        return player.isCreative() || !RatchetgunConfig.requireAmmo();
    }

    private static boolean isRound(ItemStack stack) {
        return stack.is(ModItems.ROUND.get());
    }

    /** Every round the player is carrying. {@code Integer.MAX_VALUE} when ammo is free. */
    public static int count(Player player) {
        if (free(player)) {
            // MAX_VALUE means unlimited, not a real count.
            return Integer.MAX_VALUE;
        }
        int total = 0;
        Inventory inventory = player.getInventory();
        for (ItemStack stack : inventory.items) {
            total += isRound(stack) ? stack.getCount() : 0;
        }
        for (ItemStack stack : inventory.offhand) {
            total += isRound(stack) ? stack.getCount() : 0;
        }
        return total;
    }

    /** Takes up to {@code wanted} rounds and reports how many were actually taken. */
    public static int take(Player player, int wanted) {
        if (free(player)) {
            // With free ammo the full request counts as taken, and the inventory is left alone.
            return wanted;
        }
        int taken = 0;
        Inventory inventory = player.getInventory();
        // Main slots are drained in order before the offhand. With wanted 10 and stacks of 4 then
        // 20, it takes 4, then 6, and leaves later stacks untouched.
        for (ItemStack stack : inventory.items) {
            taken += takeFrom(stack, wanted - taken);
        }
        for (ItemStack stack : inventory.offhand) {
            taken += takeFrom(stack, wanted - taken);
        }
        return taken;
    }

    private static int takeFrom(ItemStack stack, int wanted) {
        // Once the request is met, the remaining wanted is 0, so later stacks are skipped. A
        // request of zero or less takes nothing.
        if (wanted <= 0 || !isRound(stack)) {
            return 0;
        }
        int taken = Math.min(wanted, stack.getCount());
        stack.shrink(taken);
        return taken;
    }

    /**
     * Returns rounds to the player in stacks of up to 64. Does nothing when ammo is free.
     */
    public static void give(Player player, int count) {
        if (free(player) || count <= 0) {
            return;
        }
        int remaining = count;
        while (remaining > 0) {
            // Rounds are handed back in stacks of at most 64, e.g. 150 gives 64, 64 and 22.
            ItemStack stack = new ItemStack(ModItems.ROUND.get(), Math.min(remaining, 64));
            remaining -= stack.getCount();
            player.getInventory().placeItemBackInInventory(stack);
        }
    }
}
