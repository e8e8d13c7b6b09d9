package com.midadex.roostersratchetguns.preset;

import com.midadex.roostersratchetguns.RoostersRatchetguns;
import com.midadex.roostersratchetguns.config.AmmoRequiredCondition;
import com.midadex.roostersratchetguns.config.RatchetgunConfig;
import com.midadex.roostersratchetguns.registry.ModItems;

import dev.architectury.event.events.common.LootEvent;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Adds the mod's loot to vanilla dungeon chests: a preset gun, or a handful of rounds while ammo is
 * required. Nothing is added while {@code loot_enabled} is off.
 */
public final class LootInjection {
    private static final ResourceLocation DUNGEON_CHEST = ResourceLocation.withDefaultNamespace("chests/simple_dungeon");

    /** The preset the chest's gun is built from. */
    private static final ResourceLocation PRESET = RoostersRatchetguns.id("scout");

    private LootInjection() {}

    public static void register() {
        LootEvent.MODIFY_LOOT_TABLE.register((key, context, builtin) -> {
            // Only the vanilla table itself, not a data pack's replacement of it.
            if (!builtin || !RatchetgunConfig.lootEnabled() || !key.location().equals(DUNGEON_CHEST)) {
                return;
            }
            context.addPool(LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(ModItems.RATCHETGUN.get())
                            .apply(() -> new SetPresetFunction(List.of(), PRESET)))
                    .add(LootItem.lootTableItem(ModItems.ROUND.get())
                            .when(() -> AmmoRequiredCondition.INSTANCE)
                            .apply(SetItemCountFunction.setCount(ConstantValue.exactly(8)))));
        });
    }
}
