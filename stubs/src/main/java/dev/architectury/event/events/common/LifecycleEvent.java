// Stand-in for Architectury's LifecycleEvent: server start and stop.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.MinecraftServer;

/**
 * Architectury also has setup and level events, absent here.
 */
public interface LifecycleEvent {
    Event<ServerState> SERVER_STARTING = EventFactory.createLoop();
    Event<ServerState> SERVER_STARTED = EventFactory.createLoop();
    Event<ServerState> SERVER_STOPPING = EventFactory.createLoop();
    Event<ServerState> SERVER_STOPPED = EventFactory.createLoop();

    @FunctionalInterface
    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
