// Stand-in for Minecraft's NumberProvider: a number picked for a roll.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    int getInt(LootContext context);
}
