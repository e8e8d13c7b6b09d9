/*
 * Registers the server side of the journal. init sets up the receiver for JournalRequestPayload,
 * and each request is answered with a JournalPayload built by page and sent back only to the
 * player who asked.
 */
package com.midadex.anarchy_rpg;

import com.midadex.anarchy_rpg.journal.net.JournalPayload;
import com.midadex.anarchy_rpg.journal.net.JournalRequestPayload;
import com.mojang.logging.LogUtils;

import dev.architectury.networking.NetworkManager;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * Loader-neutral setup: the server side of the journal.
 */
public final class RPGMinibosses {
    public static final String MOD_ID = "anarchy_rpg";
    public static final Logger LOGGER = LogUtils.getLogger();

    private RPGMinibosses() {
    }

    public static void init() {
        // Each request is answered with the requesting player's page, on the server thread.
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, JournalRequestPayload.ID, JournalRequestPayload.CODEC,
                (request, context) -> context.queue(() -> {
                    // The pattern match skips any context whose player is not a ServerPlayer, so
                    // such a request gets no reply.
                    if (context.getPlayer() instanceof ServerPlayer player) {
                        NetworkManager.sendToPlayer(player, page(player));
                    }
                }));
    }

    private static JournalPayload page(ServerPlayer player) {
        // The title is a translation key with the player's name as its argument, and the line list
        // is empty, so JournalScreen draws only the title.
        return new JournalPayload(Component.translatable("journal.anarchy_rpg.title", player.getName()), List.of());
    }
}
