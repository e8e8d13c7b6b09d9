// Stand-in for Minecraft's LootItemFunction: changes a rolled stack.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemFunction {
    LootItemFunctionType<? extends LootItemFunction> getType();

    ItemStack apply(ItemStack stack, LootContext context);

    @FunctionalInterface
    interface Builder {
        LootItemFunction build();
    }
}
