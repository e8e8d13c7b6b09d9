// Stand-in for Architectury's PlayerEvent: a player joining the server.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.level.ServerPlayer;

public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = EventFactory.createLoop();

    @FunctionalInterface
    interface PlayerJoin {
        void join(ServerPlayer player);
    }
}
