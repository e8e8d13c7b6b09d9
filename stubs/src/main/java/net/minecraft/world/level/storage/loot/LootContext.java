// Stand-in for Minecraft's LootContext: where and with what randomness a loot table is rolled.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final ServerLevel level;

    public LootContext(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public RandomSource getRandom() {
        return level.random;
    }
}
