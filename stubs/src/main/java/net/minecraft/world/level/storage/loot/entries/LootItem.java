// Stand-in for Minecraft's LootItem: a loot entry giving one item, changed by its functions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Entries carry no weight or quality here, unlike Minecraft's, where they bias the pool's pick.
 */
public class LootItem {
    private final Item item;
    private final List<LootItemFunction> functions;
    private final List<LootItemCondition> conditions;

    public LootItem(Item item, List<LootItemFunction> functions, List<LootItemCondition> conditions) {
        this.item = item;
        this.functions = functions;
        this.conditions = conditions;
    }

    public static Builder lootTableItem(ItemLike item) {
        return new Builder(item.asItem());
    }

    public boolean canRun(LootContext context) {
        return conditions.stream().allMatch(c -> c.test(context));
    }

    public ItemStack create(LootContext context) {
        ItemStack stack = new ItemStack(item);
        for (LootItemFunction function : functions) {
            stack = function.apply(stack, context);
        }
        return stack;
    }

    public static class Builder {
        private final Item item;
        private final List<LootItemFunction> functions = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();

        Builder(Item item) {
            this.item = item;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public LootItem build() {
            return new LootItem(item, List.copyOf(functions), List.copyOf(conditions));
        }
    }
}
