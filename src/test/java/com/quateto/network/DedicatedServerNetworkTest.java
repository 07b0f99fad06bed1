/*
 * Loads the mod in the server environment and checks that an admin form submitted to a dedicated
 * server is refused with a message. It also checks that sending the activation and admin screen
 * packets to a player does not throw there. The two system properties are set before loadFabric so
 * the mod starts as a server with its config in a temporary directory. The host is stopped at the
 * end.
 */
package com.quateto.network;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quateto.network.packets.c2s.GatchaAdminSubmitC2SPacket;
import com.quateto.network.packets.s2c.GatchaOpenActivateScreenS2CPacket;
import com.quateto.network.packets.s2c.GatchaOpenAdminScreenS2CPacket;

import example.ExampleHost;

import dev.architectury.networking.NetworkManager;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The mod loaded on a dedicated server's side; its own JVM, as for every test class.
class DedicatedServerNetworkTest {
    @TempDir
    static Path world;
    @TempDir
    static Path config;

    @Test
    void aDedicatedServerTakesTheAdminFormAndSendsTheGatchaScreens() throws Exception {
        System.setProperty("architectury.env", "server");
        System.setProperty("architectury.configDir", config.toString());
        ExampleHost.loadFabric();
        ExampleHost host = new ExampleHost(world, "Player");
        // Called once before the submit so the later comparison sees only the refusal.
        host.told();

        GatchaAdminSubmitC2SPacket.send("secret");
        host.tick();
        assertEquals(List.of("Admin session refused: this server is not activated."), host.told());

        assertDoesNotThrow(() -> NetworkManager.sendToPlayer(host.player, new GatchaOpenActivateScreenS2CPacket()));
        assertDoesNotThrow(() -> NetworkManager.sendToPlayer(host.player, new GatchaOpenAdminScreenS2CPacket()));
        host.stop();
    }
}
