// Stand-in for dev.architectury.event.events.common.LifecycleEvent.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    Event<ServerState> SERVER_STARTING = EventFactory.createLoop();
    Event<ServerState> SERVER_STOPPING = EventFactory.createLoop();

    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
