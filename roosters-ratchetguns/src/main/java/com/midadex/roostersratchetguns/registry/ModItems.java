/*
 * Registers the items and the mod's creative tab through two deferred registers that share one
 * namespace. The tab's contents are computed in the displayItems callback. They run in order: base
 * items, then one built gun per loaded preset, the ammo item only when config requires ammo, and
 * finally one module item per registered module. Presets, config and modules are read when the
 * callback runs, so the tab follows the data and config present at that time.
 */
package com.midadex.roostersratchetguns.registry;

import com.midadex.roostersratchetguns.config.RatchetgunConfig;
import com.midadex.roostersratchetguns.item.AmmoItem;
import com.midadex.roostersratchetguns.item.ModuleItem;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.module.ModuleRegistry;
import com.midadex.roostersratchetguns.preset.PresetBuilder;
import com.midadex.roostersratchetguns.preset.PresetRegistry;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.Comparator;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ModItems {
    private ModItems() {}

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create("roosters_ratchetguns", Registries.ITEM);

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create("roosters_ratchetguns", Registries.CREATIVE_MODE_TAB);

    public static final RegistrySupplier<Item> RATCHETGUN = ITEMS.register("ratchetgun",
            () -> new RatchetgunItem(new Item.Properties().stacksTo(1)));

    public static final RegistrySupplier<Item> MODULE = ITEMS.register("module",
            () -> new ModuleItem(new Item.Properties().stacksTo(1)));

    public static final RegistrySupplier<Item> ROUND = ITEMS.register("round",
            () -> new AmmoItem(new Item.Properties()));

    public static final RegistrySupplier<Item> TINKER_BENCH = ITEMS.register("tinker_bench",
            () -> new BlockItem(ModBlocks.TINKER_BENCH.get(), new Item.Properties()));

    public static final RegistrySupplier<CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeTabRegistry.create(builder -> builder
                    .title(Component.translatable("itemGroup.roosters_ratchetguns"))
                    .icon(() -> new ItemStack(RATCHETGUN.get()))
                    .displayItems((parameters, output) -> {
                        output.accept(RATCHETGUN.get());
                        output.accept(TINKER_BENCH.get());
                        // Preset guns, sorted by id
                        PresetRegistry.all().keySet().stream()
                                .sorted(Comparator.comparing(ResourceLocation::toString))
                                .forEach(id -> output.accept(PresetBuilder.build(id)));
                        // When ammo is not required, rounds are left out of the tab entirely.
                        if (RatchetgunConfig.requireAmmo()) output.accept(ROUND.get());
                        // One item per module, in creative order.
                        ModuleRegistry.creativeOrder(ModuleRegistry.all())
                                .forEach(id -> output.accept(ModuleItem.stackOf(id)));
                    })));

    public static void register() {
        ITEMS.register();
        // Both registers must be flushed, and TAB's icon depends on RATCHETGUN being registered.
        TABS.register();
    }
}
