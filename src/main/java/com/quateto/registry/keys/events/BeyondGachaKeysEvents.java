/*
 * On every client tick, each pending press of the open-GUI binding sends a packet asking the
 * server to open the gacha screen.
 */
package com.quateto.registry.keys.events;

import com.quateto.network.packets.c2s.OpenGachaGuiC2SPacket;
import com.quateto.registry.keys.BeyondGachaKeys;

import dev.architectury.event.events.client.ClientTickEvent;

public class BeyondGachaKeysEvents {
    public static void init() {
        ClientTickEvent.CLIENT_POST.register(client -> {
            while (BeyondGachaKeys.OPEN_GACHA_GUI.consumeClick()) {
                // The handler stops for this tick when no world is loaded or another screen is
                // already open.
                if (client.level == null || client.screen != null) {
                    return;
                }

                OpenGachaGuiC2SPacket.send();
            }
        });
    }
}
