/*
 * Checks moving cards from another registered server into contracts through the transfer screen.
 * Servers are registered for the player through GatchaCentralApi, and the gacha screen is opened
 * by packet with its Transfer button clicked. An entry is then pressed, the confirm popup clicked,
 * and the result popup's label read. Contract hero ids are listed before and after the transfer to
 * see which were added.
 */
package com.quateto.gui.gacha.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.quateto.database.contracts.CharacterContract;
import com.quateto.gui.component.transfer.ServerEntryWidget;
import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.gui.gacha.ServerTransferScreen;
import com.quateto.network.packets.c2s.OpenGachaGuiC2SPacket;

import example.HostTest;

import java.util.List;

import org.crypticdev.gatcha_api.api.GatchaCentralApi;
import org.junit.jupiter.api.Test;

class ServerTransferTest extends HostTest {
    /**
     * Clicks one pixel right of and below the point at the given percentages of the current
     * screen, using the main screen's percentage helpers.
     */
    private static void click(float xPer, float yPer) {
        screen().mouseClicked(MainGuiScreen.getWidthPer(screen(), xPer) + 1, MainGuiScreen.getHeightPer(screen(), yPer) + 1, 0);
    }

    // The gacha screen's Transfer button, then the listed servers.
    private static List<ServerEntryWidget> openTransfer() {
        OpenGachaGuiC2SPacket.send();
        click(16.5f, 90.5f);
        assertInstanceOf(ServerTransferScreen.class, screen());
        // Entries keep the order of the children, which the first test expects to match the order
        // the servers were registered.
        return screen().children().stream().filter(ServerEntryWidget.class::isInstance).map(ServerEntryWidget.class::cast).toList();
    }

    private static List<String> contractHeroes() {
        return info().getCharacterContracts().stream().map(CharacterContract::getHeroId).map(Object::toString).toList();
    }

    private static String transferFrom(ServerEntryWidget entry) {
        entry.onPress();
        assertInstanceOf(TransferConfirmPopup.class, screen());
        // The confirm button is expected at 55% by 60%. The result label's string is compared as a
        // raw translation key.
        click(55, 60);
        return assertInstanceOf(TransferResultPopup.class, screen()).label.getString();
    }

    @Test
    void aRegisteredServersCardsBecomeContracts() {
        GatchaCentralApi.addTransferServer(host.player.getUUID(), "old-uuid", "Old Realm", "none", true, "beyond_gacha_c:shion", "beyond_gacha_c:benimaru");
        // Registered with false and no hero ids. It is listed, but pressing it leaves the transfer
        // screen in place.
        GatchaCentralApi.addTransferServer(host.player.getUUID(), "closed-uuid", "Closed Realm", "none", false);
        List<String> before = contractHeroes();
        List<ServerEntryWidget> servers = openTransfer();
        assertEquals(List.of("Old Realm", "Closed Realm"), servers.stream().map(s -> s.getMessage().getString()).toList());
        servers.getLast().onPress();
        assertInstanceOf(ServerTransferScreen.class, screen(), "a server not activated is greyed out");

        assertEquals("beyond_gacha_c.gui.transfer.success", transferFrom(servers.getFirst()));

        List<String> after = contractHeroes();
        // New contracts are appended in the order the ids were registered, so only the tail beyond
        // the old size is compared.
        assertEquals(List.of("beyond_gacha_c:shion", "beyond_gacha_c:benimaru"), after.subList(before.size(), after.size()));
    }

    @Test
    void aTransferWithNoCardsLeftFails() {
        // Registered as active but with no hero ids, so the transfer has nothing to move.
        GatchaCentralApi.addTransferServer(host.player.getUUID(), "spent-uuid", "Spent Realm", "none", true);
        ServerEntryWidget spent = openTransfer().stream().filter(s -> s.getMessage().getString().equals("Spent Realm")).findFirst().orElseThrow();
        int contracts = contractHeroes().size();

        assertEquals("beyond_gacha_c.gui.transfer.fail", transferFrom(spent));
        assertEquals(contracts, contractHeroes().size());
    }
}
