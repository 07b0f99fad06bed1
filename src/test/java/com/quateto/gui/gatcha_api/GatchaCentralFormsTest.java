package com.quateto.gui.gatcha_api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.network.packets.s2c.GatchaOpenActivateScreenS2CPacket;
import com.quateto.network.packets.s2c.GatchaOpenAdminScreenS2CPacket;
import com.quateto.network.packets.s2c.GatchaOpenTOSScreenS2CPacket;

import dev.architectury.networking.NetworkManager;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GatchaCentralFormsTest {
    @TempDir
    static Path world;
    static ExampleHost host;

    @BeforeAll
    static void start() throws Exception {
        ExampleHost.loadFabric();
        host = new ExampleHost(world, "Player");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    private static void press(String label) {
        screen().children().stream().filter(w -> w instanceof Button b && b.getMessage().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    private static void fill(String... values) {
        List<EditBox> boxes = screen().children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        for (int i = 0; i < values.length; i++) boxes.get(i).setValue(values[i]);
    }

    @Test
    void acceptingTheTermsOpensTheGacha() {
        GatchaOpenTOSScreenS2CPacket.send(host.player);
        assertInstanceOf(GatchaTOSScreen.class, screen());

        press("Accept");

        assertInstanceOf(MainGuiScreen.class, screen());
    }

    @Test
    void activationIsRefusedAndSoIsAnAdminSession() {
        host.told();
        NetworkManager.sendToPlayer(host.player, new GatchaOpenActivateScreenS2CPacket());
        fill("My Server", "secret", "token-123");
        press("Submit");
        assertEquals(List.of("Server activation refused: no valid Gatcha Central licence."), host.told());

        NetworkManager.sendToPlayer(host.player, new GatchaOpenAdminScreenS2CPacket());
        fill("secret");
        press("Confirm");
        assertEquals(List.of("Admin session refused: this server is not activated."), host.told());
        assertNull(screen());
    }
}
