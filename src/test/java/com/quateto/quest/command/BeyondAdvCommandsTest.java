/*
 * Runs each /beyondadv subcommand through the host and checks the exact feedback lines it returns,
 * then checks the state it changed. That state is the player's toggles, a deployed companion's
 * recall, the quest day as the client sees it, and the reset timers.
 */
package com.quateto.quest.command;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.database.contracts.CharacterContract;
import com.quateto.entity.GobtaEntity;
import com.quateto.quest.runtime.ClientQuestStorage;
import com.quateto.registry.entity.BeyondGachaEntityTypes;

import example.HostTest;

import java.util.List;

import org.junit.jupiter.api.Test;

class BeyondAdvCommandsTest extends HostTest {
    @Test
    void eachCommandDoesWhatItSaysAndAnswers() {
        host.told();
        // host.command returns the feedback lines the command sent, so each assertion checks the
        // exact text.
        assertEquals(List.of("Announce Contracts set to: false"), host.command("/beyondadv announceContracts false"));
        assertFalse(info().isAnnounceContracts());
        assertEquals(List.of("Popups for daily rewards set to: false"), host.command("/beyondadv dailyrewardpopup false"));
        assertFalse(info().getDailyPopup());

        CharacterContract contract = new CharacterContract(rl("gobta"));
        info().addContractSync(contract);
        // A deployed contract bound to a live gobta gives forcerecall something to undo: the
        // contract is undeployed and the entity removed.
        contract.setDeployed(true);
        GobtaEntity gobta = BeyondGachaEntityTypes.GOBTA.get().create(host.server.overworld());
        gobta.setContractOwner(host.player.getUUID(), contract);
        host.server.overworld().addFreshEntity(gobta);
        assertEquals(List.of("Forced recall for Player"), host.command("/beyondadv companions forcerecall Player"));
        assertFalse(contract.isDeployed());
        assertTrue(gobta.isRemoved());

        assertEquals(List.of("Quest Day set to 5"), host.command("/beyondadv quest day set 5"));
        // Setting day 5 and adding 2 gives 7, which both the get command and the client's copy of
        // the day must report.
        assertEquals(List.of("Added 2 days."), host.command("/beyondadv quest day add 2"));
        assertEquals(List.of("Current Quest Day: 7"), host.command("/beyondadv quest day get"));
        assertEquals(7, ClientQuestStorage.getCurrentDay());

        long now = host.server.overworld().getGameTime();
        // The double space is part of the expected text. The mxp timer is set to the current game
        // time.
        assertEquals(List.of("Quest MXP reset timer is now  " + now), host.command("/beyondadv quest mxp reset"));
        // The completed-quests timer is expected to be one tick later, so the game time has
        // advanced one tick between the two commands.
        assertEquals(List.of("Completed quests reset timer is now  " + (now + 1)), host.command("/beyondadv quest completed reset"));
    }
}
