/*
 * Counts server ticks and every 12,000 ticks asks PlayerInfoStorage to save and evict idle player
 * data.
 */
package com.quateto.database.playerInfo;

import dev.architectury.event.events.common.TickEvent;

import net.minecraft.server.MinecraftServer;

/**
 * Server time ticker
 */
public class ServerDataTicker {

    private static int ticks = 0;
    private static final int TIME_CHECKER = 12000; // 10 minutes

    public static void init() {
        TickEvent.SERVER_POST.register(ServerDataTicker::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // Pre-increment makes the flush run on the 12,000th tick, then the count restarts from 0.
        if (++ticks >= TIME_CHECKER) {
            ticks = 0;
            PlayerInfoStorage.flushInactive();
        }
    }
}
