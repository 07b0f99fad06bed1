/*
 * Checks two screens: trading a character contract for souls, and listing a repeatable quest.
 * Character actions are sent as client-to-server packets followed by a host tick. The contracts
 * screen is then opened and its first card clicked to reach the character screen. The trade
 * question must appear only once the character is recalled, and confirming it removes the
 * contract. The quest test puts a quest straight into the repository before opening the missions
 * list.
 */
package com.quateto.gui.tensura;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.database.contracts.CharacterContract;
import com.quateto.network.packets.c2s.CharacterActionC2SPacket;
import com.quateto.network.packets.c2s.OpenContractsGuiC2SPacket;
import com.quateto.quest.Quest;
import com.quateto.quest.QuestRepository;
import com.quateto.quest.availability.RepeatableAvailability;

import example.HostTest;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class TensuraScreensTest extends HostTest {
    private static final String TRADE_QUESTION = "are you sure you want to trade";

    // The contracts screen, then a click on the first hero card
    private static CharacterScreen openCharacter() {
        OpenContractsGuiC2SPacket.send();
        host.tick();
        assertInstanceOf(ContractsScreen.class, screen()).mouseClicked(85 + 11 + 5, 38 + 34 + 5, 0);
        return assertInstanceOf(CharacterScreen.class, screen());
    }

    @Test
    void aCharacterIsTradedForSoulsOnlyOnceRecalled() {
        // addContractSync appends, so getLast is the new gobzo contract.
        info().addContractSync(new CharacterContract(rl("gobzo")));
        CharacterContract contract = info().getCharacterContracts().getLast();
        CharacterActionC2SPacket.send(CharacterActionC2SPacket.Action.DEPLOY, contract.getUuid());
        host.tick();

        CharacterScreen deployed = openCharacter();
        // Button 8 on a deployed character's screen is expected to show no trade question.
        press(deployed, 8);
        assertFalse(drawn(deployed).contains(TRADE_QUESTION));

        CharacterActionC2SPacket.send(CharacterActionC2SPacket.Action.RECALL, contract.getUuid());
        host.tick();
        CharacterScreen recalled = openCharacter();
        press(recalled, 8);
        assertTrue(drawn(recalled).contains(TRADE_QUESTION));
        // The second-to-last renderable is expected to be the button that confirms the trade,
        // after which the contract is gone.
        press(recalled, recalled.renderables.size() - 2);
        host.tick();
        assertNull(info().getContractByUUID(contract.getUuid()));
    }

    @Test
    void aRepeatableQuestWithoutTasksIsListedUnderYou() {
        // The quest has no tasks and no rewards. 24_000 ticks is one Minecraft day.
        Quest quest = new Quest(rl("visit_the_village"), Optional.empty(), new RepeatableAvailability(24_000), List.of(), List.of());
        QuestRepository.getQuests().put(quest.id(), quest);
        host.command("/beyondadv quest day set 1");
        Minecraft.getInstance().setScreen(new MainScreen());
        MissionsScreen missions = assertInstanceOf(MissionsScreen.class, press(screen(), 7));

        press(missions, 7);

        assertTrue(drawn(missions).contains("quest "));
    }
}
