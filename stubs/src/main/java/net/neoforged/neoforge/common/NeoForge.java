// Stand-in for net.neoforged.neoforge.common.NeoForge.
package net.neoforged.neoforge.common;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    // The GAME bus (EventBusSubscriber.Bus.GAME).
    public static final IEventBus EVENT_BUS = new EventBus();

    private NeoForge() {
    }
}
