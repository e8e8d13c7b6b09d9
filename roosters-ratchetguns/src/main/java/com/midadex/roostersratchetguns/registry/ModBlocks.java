/*
 * Declares the mod's blocks in a deferred register under the "roosters_ratchetguns" namespace: a
 * metal bench block and two frost blocks. The suppliers build nothing until register() has run and
 * the platform performs registration, so get() is not usable before then. ModItems calls
 * TINKER_BENCH.get() inside its block item supplier, so this register must be flushed first.
 */
package com.midadex.roostersratchetguns.registry;

import com.midadex.roostersratchetguns.block.TinkerBenchBlock;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class ModBlocks {
    private ModBlocks() {}

    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create("roosters_ratchetguns", Registries.BLOCK);

    public static final RegistrySupplier<Block> TINKER_BENCH = BLOCKS.register("tinker_bench",
            () -> new TinkerBenchBlock(BlockBehaviour.Properties.of()
                    .strength(3.0F, 6.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops()));

    // Frost ice: slippery, drops nothing, breaks when pushed, and no mob spawns on it.
    public static final RegistrySupplier<Block> FROST_ICE = BLOCKS.register("frost_ice",
            () -> new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.ICE)
                    .strength(0.5F)
                    .friction(0.98F)
                    .sound(SoundType.GLASS)
                    .noLootTable()
                    .pushReaction(PushReaction.DESTROY)
                    .isValidSpawn((state, level, pos, type) -> false)));

    // Thin frost ground cover, built as a replaceable snow layer.
    public static final RegistrySupplier<Block> FROST_LAYER = BLOCKS.register("frost_layer",
            () -> new SnowLayerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .replaceable()
                    .forceSolidOn()
                    .strength(0.1F)
                    .sound(SoundType.SNOW)
                    .noLootTable()
                    .pushReaction(PushReaction.DESTROY)));

    public static void register() {
        BLOCKS.register();
    }
}
