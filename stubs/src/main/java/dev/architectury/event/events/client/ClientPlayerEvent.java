// Stand-in for Architectury's ClientPlayerEvent: joining and leaving a world.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Architectury also has a respawn event, which this stub lacks.
 */
public interface ClientPlayerEvent {
    Event<ClientPlayerJoin> CLIENT_PLAYER_JOIN = EventFactory.createLoop();
    Event<ClientPlayerQuit> CLIENT_PLAYER_QUIT = EventFactory.createLoop();

    @FunctionalInterface
    interface ClientPlayerJoin {
        void join(LocalPlayer player);
    }

    @FunctionalInterface
    interface ClientPlayerQuit {
        void quit(@Nullable LocalPlayer player);
    }
}
