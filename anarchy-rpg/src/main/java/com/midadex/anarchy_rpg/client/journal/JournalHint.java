package com.midadex.anarchy_rpg.client.journal;

import com.midadex.anarchy_rpg.journal.net.JournalRequestPayload;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.networking.NetworkManager;

import net.minecraft.network.chat.Component;

/** On joining a world whose server keeps journals, names the key that opens the journal. */
final class JournalHint {

    private JournalHint() {
    }

    static void init() {
        ClientPlayerEvent.CLIENT_PLAYER_JOIN.register(player -> {
            // Like the badge: nothing to say with the key unbound or on a server without journals.
            if (!JournalClient.OPEN.isUnbound() && NetworkManager.canServerReceive(JournalRequestPayload.ID)) {
                player.displayClientMessage(Component.translatable("hint.anarchy_rpg.journal", JournalClient.OPEN.getTranslatedKeyMessage()), true);
            }
        });
    }
}
