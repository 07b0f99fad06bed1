/*
 * Opens the terms, activation and admin forms by sending their server-to-client packets. It fills
 * their edit boxes, presses their buttons by label, and checks the screen shown and the chat lines
 * the player is told. Accepting the terms leads to the main gacha screen, while activation and the
 * admin login are both refused on this host.
 */
package com.quateto.gui.gatcha_api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.network.packets.s2c.GatchaOpenActivateScreenS2CPacket;
import com.quateto.network.packets.s2c.GatchaOpenAdminScreenS2CPacket;
import com.quateto.network.packets.s2c.GatchaOpenTOSScreenS2CPacket;

import example.HostTest;

import dev.architectury.networking.NetworkManager;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;

class GatchaCentralFormsTest extends HostTest {
    /**
     * Presses the first Button among the current screen's children whose text equals label, and
     * throws if none matches.
     */
    private static void press(String label) {
        screen().children().stream().filter(w -> w instanceof Button b && b.getMessage().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    /**
     * Sets the edit boxes in the order they appear among the children. Extra values throw
     * IndexOutOfBoundsException, and boxes left without a value keep their text.
     */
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
        // Called once to discard earlier lines, because the next told() is compared against
        // exactly one reply.
        host.told();
        NetworkManager.sendToPlayer(host.player, new GatchaOpenActivateScreenS2CPacket());
        fill("My Server", "secret", "token-123");
        press("Submit");
        assertEquals(List.of("Server activation refused: no valid Gatcha Central licence."), host.told());

        NetworkManager.sendToPlayer(host.player, new GatchaOpenAdminScreenS2CPacket());
        fill("secret");
        press("Confirm");
        assertEquals(List.of("Admin session refused: this server is not activated."), host.told());
        // A refused admin session leaves no screen open.
        assertNull(screen());
    }
}
