package com.midadex.roostersratchetguns.config;

import com.midadex.roostersratchetguns.registry.ModLootFunctions;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/**
 * A loot condition that passes while the "require ammo" switch is on,
 * read each time the condition is tested.
 */
public final class AmmoRequiredCondition implements LootItemCondition {

    /**
     * Stateless, so one shared instance serves every loot table. The unit codec always decodes to
     * it.
     */
    public static final AmmoRequiredCondition INSTANCE = new AmmoRequiredCondition();
    public static final MapCodec<AmmoRequiredCondition> CODEC = MapCodec.unit(INSTANCE);

    private AmmoRequiredCondition() {
    }

    @Override
    public LootItemConditionType getType() {
        return ModLootFunctions.AMMO_REQUIRED.get();
    }

    @Override
    public boolean test(LootContext context) {
        // The switch is read on every test, so a config reload takes effect without rebuilding
        // loot tables.
        return RatchetgunConfig.requireAmmo();
    }
}
