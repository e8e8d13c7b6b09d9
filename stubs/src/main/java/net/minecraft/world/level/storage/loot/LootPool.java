// Stand-in for Minecraft's LootPool: rolls that each pick one of the entries whose conditions pass.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final NumberProvider rolls;
    private final List<LootItem> entries;

    private LootPool(NumberProvider rolls, List<LootItem> entries) {
        this.rolls = rolls;
        this.entries = entries;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public void addRandomItems(List<ItemStack> out, LootContext context) {
        // Rolls only; no bonus rolls or pool conditions, unlike Minecraft's.
        for (int i = 0, n = rolls.getInt(context); i < n; i++) {
            List<LootItem> open = entries.stream().filter(e -> e.canRun(context)).toList();
            if (!open.isEmpty()) {
                // Picks uniformly here; Minecraft's weighs entries by weight and quality.
                out.add(open.get(context.getRandom().nextInt(open.size())).create(context));
            }
        }
    }

    public static class Builder {
        private NumberProvider rolls = ConstantValue.exactly(1);
        private final List<LootItem> entries = new ArrayList<>();

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootItem.Builder entry) {
            entries.add(entry.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(rolls, List.copyOf(entries));
        }
    }
}
