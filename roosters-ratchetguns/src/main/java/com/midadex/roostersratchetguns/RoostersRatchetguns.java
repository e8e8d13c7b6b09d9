/*
 * Runs the mod's shared startup: init loads the config, registers content, loot, networking and
 * module sync, then hooks a server-data reload listener, three server post-tick handlers, a
 * shutdown hook and a command. RatchetgunConfig.load runs before every registration call in init.
 * When the server stops, onServerStopping empties the state held by BleedTracker and
 * FrozenTerrain.
 */
package com.midadex.roostersratchetguns;

import com.midadex.roostersratchetguns.command.RatchetgunCommand;
import com.midadex.roostersratchetguns.config.RatchetgunConfig;
import com.midadex.roostersratchetguns.item.FireController;
import com.midadex.roostersratchetguns.module.GunDataLoader;
import com.midadex.roostersratchetguns.module.ModuleSync;
import com.midadex.roostersratchetguns.net.ModNetworking;
import com.midadex.roostersratchetguns.preset.LootInjection;
import com.midadex.roostersratchetguns.registry.ModBlocks;
import com.midadex.roostersratchetguns.registry.ModComponents;
import com.midadex.roostersratchetguns.registry.ModEntities;
import com.midadex.roostersratchetguns.registry.ModItems;
import com.midadex.roostersratchetguns.registry.ModLootFunctions;
import com.midadex.roostersratchetguns.registry.ModMenus;
import com.midadex.roostersratchetguns.registry.ModSounds;
import com.midadex.roostersratchetguns.shot.BleedTracker;
import com.midadex.roostersratchetguns.shot.FrozenTerrain;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.registry.ReloadListenerRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;

/**
 * Loader-neutral setup shared by every platform.
 */
public final class RoostersRatchetguns {
    /**
     * Namespace for every location built by id().
     */
    public static final String MOD_ID = "roosters_ratchetguns";

    private RoostersRatchetguns() {
    }

    /**
     * Builds a location in the mod namespace, e.g. id("modules") gives
     * roosters_ratchetguns:modules.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public static void init() {
        RatchetgunConfig.load();

        ModComponents.register();
        ModSounds.register();
        ModBlocks.register();
        ModItems.register();
        ModEntities.register();
        ModMenus.register();
        ModLootFunctions.register();
        LootInjection.register();
        ModNetworking.register();

        ModuleSync.register();
        // GunDataLoader runs whenever server data packs load or reload, registered under
        // roosters_ratchetguns:modules.
        ReloadListenerRegistry.register(PackType.SERVER_DATA, new GunDataLoader(), id("modules"));

        // Post-tick handlers run after each server tick: burst firing, bleed ticking and
        // frozen-terrain ticking.
        TickEvent.SERVER_POST.register(FireController::tickBursts);
        TickEvent.SERVER_POST.register(BleedTracker::tick);
        TickEvent.SERVER_POST.register(FrozenTerrain::tick);
        LifecycleEvent.SERVER_STOPPING.register(RoostersRatchetguns::onServerStopping);

        // The dispatcher context and environment selection are ignored, so the command is
        // registered in every environment.
        CommandRegistrationEvent.EVENT.register((dispatcher, context, selection) ->
                RatchetgunCommand.register(dispatcher));
    }

    private static void onServerStopping(MinecraftServer server) {
        // Drop pending bleed and frozen-terrain state when the server stops.
        BleedTracker.clear();
        FrozenTerrain.clearPending();
    }
}
