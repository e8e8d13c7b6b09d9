package com.midadex.roostersratchetguns.module;

import com.midadex.roostersratchetguns.build.BuildRegistry;
import com.midadex.roostersratchetguns.net.GunDataSyncPacket;
import com.midadex.roostersratchetguns.preset.PresetRegistry;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps clients' module definitions current.
 *
 * The server ships the loaded modules, presets and builds to each joining
 * player and re-ships them to everyone after every datapack reload.
 */
public final class ModuleSync {

    /** The running MinecraftServer, or null when none is running. */
    private static volatile MinecraftServer server;

    private ModuleSync() {}

    public static void register() {
        // Tracks the running server so broadcast can reach its players; cleared on stop.
        LifecycleEvent.SERVER_STARTING.register(s -> server = s);
        LifecycleEvent.SERVER_STOPPED.register(s -> server = null);
        // A joining player gets the full current set.
        PlayerEvent.PLAYER_JOIN.register(ModuleSync::sendTo);
    }

    /** Ship the loaded modules, presets and builds to one player. */
    public static void sendTo(ServerPlayer player) {
        NetworkManager.sendToPlayer(player,
                new GunDataSyncPacket(ModuleRegistry.all(), PresetRegistry.all(), BuildRegistry.all()));
    }

    /** Re-ship to every player. A no-op when no server is running. */
    public static void broadcast() {
        // Read once into a local, so a stop between the check and the use cannot null it.
        MinecraftServer current = server;
        if (current != null) {
            current.getPlayerList().getPlayers().forEach(ModuleSync::sendTo);
        }
    }
}
