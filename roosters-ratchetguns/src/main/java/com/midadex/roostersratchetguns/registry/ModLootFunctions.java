/*
 * Registers the mod's custom loot function type and loot condition type, each in its own deferred
 * register, so loot data can name them as "roosters_ratchetguns:set_preset" and
 * "roosters_ratchetguns:ammo_required". register() must flush both before loot tables that use
 * these ids are parsed.
 */
package com.midadex.roostersratchetguns.registry;

import com.midadex.roostersratchetguns.config.AmmoRequiredCondition;
import com.midadex.roostersratchetguns.preset.SetPresetFunction;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

public final class ModLootFunctions {
    private ModLootFunctions() {}

    private static final DeferredRegister<LootItemFunctionType<?>> FUNCTIONS =
            DeferredRegister.create("roosters_ratchetguns", Registries.LOOT_FUNCTION_TYPE);

    public static final RegistrySupplier<LootItemFunctionType<SetPresetFunction>> SET_PRESET =
            FUNCTIONS.register("set_preset",
                    () -> new LootItemFunctionType<>(SetPresetFunction.CODEC));

    private static final DeferredRegister<LootItemConditionType> CONDITIONS =
            DeferredRegister.create("roosters_ratchetguns", Registries.LOOT_CONDITION_TYPE);

    public static final RegistrySupplier<LootItemConditionType> AMMO_REQUIRED =
            CONDITIONS.register("ammo_required",
                    () -> new LootItemConditionType(AmmoRequiredCondition.CODEC));

    /**
     * Both deferred registers are flushed here, and skipping either leaves its entry unregistered.
     */
    public static void register() {
        FUNCTIONS.register();
        CONDITIONS.register();
    }
}
