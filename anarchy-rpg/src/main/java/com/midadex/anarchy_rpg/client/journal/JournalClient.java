package com.midadex.anarchy_rpg.client.journal;

import com.midadex.anarchy_rpg.client.fieldguide.FieldGuideScreen;
import com.midadex.anarchy_rpg.journal.net.JournalPayload;
import com.midadex.anarchy_rpg.journal.net.JournalRequestPayload;
import com.mojang.blaze3d.platform.InputConstants;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * Client-side wiring for the Journal: the keybinds and the payload handler that (re)builds the screen.
 *
 * <p>Each payload either opens a fresh {@link JournalScreen} or, if the journal is already open, hands the
 * new page to the live one.
 */
public final class JournalClient {

    /** Opens the journal. Bound to J by default. */
    public static final KeyMapping OPEN = new KeyMapping(
            "key.anarchy_rpg.journal",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_J,
            "key.categories.anarchy_rpg");

    /** Opens the layout editor for the journal badge. Unbound by default. */
    public static final KeyMapping EDIT_BADGE = new KeyMapping(
            "key.anarchy_rpg.journal_badge",
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(),
            "key.categories.anarchy_rpg");

    private JournalClient() {
    }

    /** Registers the keybinds and the payload handler. */
    public static void earlyInit() {
        KeyMappingRegistry.register(OPEN);
        KeyMappingRegistry.register(EDIT_BADGE);

        // Queued onto the client thread, because the handler opens or changes screens.
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, JournalPayload.ID, JournalPayload.CODEC, (payload, context) -> context.queue(() -> {
            Minecraft client = Minecraft.getInstance();

            if (client.screen instanceof JournalScreen journal) {
                // Already open: swap the page in place, keeping the screen.
                journal.update(payload);
            } else if (client.screen == null || client.screen instanceof FieldGuideScreen) {
                // No screen open, or a Field Guide page: show the journal.
                client.setScreen(new JournalScreen(payload));
            }
            // Any other live screen: drop the page.
        }));
    }

    /** Sets up the hint, the badge and the per-tick keybind handling. */
    public static void init() {
        JournalHint.init();
        // Loaded before the badge is registered, so the first HUD frame already uses the stored
        // placement.
        JournalBadgeConfig.load();
        JournalBadge.register();

        ClientTickEvent.CLIENT_POST.register(client -> {
            // Drains every press queued this tick. Each one that passes the check sends its own
            // request.
            while (OPEN.consumeClick()) {
                // Only meaningful on a server that speaks our protocol, and never stacked over another screen.
                if (client.player != null && client.screen == null && NetworkManager.canServerReceive(JournalRequestPayload.ID)) {
                    NetworkManager.sendToServer(JournalRequestPayload.INSTANCE);
                }
            }
            while (EDIT_BADGE.consumeClick()) {
                // Never stacked over another screen.
                if (client.player != null && client.screen == null) {
                    client.setScreen(new JournalBadgeEditScreen());
                }
            }
        });
    }
}
