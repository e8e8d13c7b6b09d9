/*
 * Loot-table function that swaps the item the table rolled for a fully built preset gun named in
 * its "preset" field. CODEC reads the standard condition list plus that field. run defers to
 * PresetBuilder and falls back to the incoming stack when the id is not registered at the moment
 * the loot is generated.
 */
package com.midadex.roostersratchetguns.preset;

import com.midadex.roostersratchetguns.registry.ModLootFunctions;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Loot function that replaces the stack with the named preset gun; an unknown
 * preset leaves the stack unchanged. */
public class SetPresetFunction extends LootItemConditionalFunction {
    /**
     * commonFields supplies the parent's condition list, and "preset" is required, so a function
     * entry without it fails to parse.
     */
    public static final MapCodec<SetPresetFunction> CODEC = RecordCodecBuilder.mapCodec(i ->
            commonFields(i)
                    .and(ResourceLocation.CODEC.fieldOf("preset").forGetter(f -> f.preset))
                    .apply(i, SetPresetFunction::new));

    private final ResourceLocation preset;

    protected SetPresetFunction(List<LootItemCondition> conditions, ResourceLocation preset) {
        super(conditions);
        this.preset = preset;
    }

    @Override
    public LootItemFunctionType<? extends LootItemConditionalFunction> getType() {
        // Returns the type registered with this CODEC, which ties the function to the "set_preset"
        // id.
        return ModLootFunctions.SET_PRESET.get();
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext ctx) {
        // The preset is looked up on every roll, so a replaced preset map takes effect without
        // reloading the table. When a gun is built, the rolled stack's count and components are
        // discarded.
        ItemStack gun = PresetBuilder.build(preset);
        return gun.isEmpty() ? stack : gun;
    }
}
