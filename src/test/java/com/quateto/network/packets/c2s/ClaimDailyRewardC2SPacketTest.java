/*
 * Tests claiming a daily reward: a first claim grants that day's reward, saves it and moves the
 * screen on, while a second claim on the same day is refused. They also test when the daily popup
 * opens on join. The tests change the player's gacha info directly, send the client packets, and
 * tick the host so the server handles them. Chat is checked through host.told(), whose result is
 * dropped when a step only needs to clear the earlier messages.
 */
package com.quateto.network.packets.c2s;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.gui.gacha.DailyRewardsScreen;

import example.HostTest;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class ClaimDailyRewardC2SPacketTest extends HostTest {
    /**
     * Clears the client screen first, so a null screen afterwards means the join opened no popup.
     * Removing and re-placing the player then runs the join handling again.
     */
    private static void rejoin() {
        Minecraft.getInstance().setScreen(null);
        host.server.getPlayerList().remove(host.player);
        host.server.getPlayerList().placeNewPlayer(host.player);
    }

    @Test
    void todaysRewardIsClaimedOnceAndTheScreenShowsTheNextDay() throws Exception {
        // A claim timestamp of 0 puts the last claim far in the past, so today's reward can be
        // claimed.
        info().setClaimedDailyTimestamp(0);
        info().setCurDailyToClaim(14);
        int day = 14, contracts = info().getCharacterContracts().size();
        Minecraft.getInstance().setScreen(null);
        OpenDailyRewardsGuiC2SPacket.send();
        DailyRewardsScreen screen = assertInstanceOf(DailyRewardsScreen.class, screen());
        host.told();

        ClaimDailyRewardC2SPacket.send();
        host.tick();

        assertTrue(host.told().contains("You successfully claimed the daily reward for day " + day));
        assertEquals(day + 1, info().getCurDailyToClaim());
        assertEquals(contracts + 1, info().getCharacterContracts().size());
        // Day 14's reward shows up here as one new contract, for a hero of RARE quality.
        assertEquals(Hero.Quality.RARE, HeroStorage.getHero(info().getCharacterContracts().getLast().getHeroId()).quality());
        assertTrue(Files.readString(playerFile()).contains("\"cur_daily_to_claim\": " + (day + 1)));
        // The first click is used up by the pulled character's art. Once that is gone, the same
        // click is not handled, so it returns false.
        assertTrue(screen.mouseClicked(0, 0, 0), "the character's full-screen art is shown");
        assertFalse(screen.mouseClicked(0, 0, 0));

        ClaimDailyRewardC2SPacket.send();
        host.tick();

        // A claim made right after the last one is refused, and the wait shown starts at 23h
        // because only seconds of the 24 hours have passed.
        assertTrue(host.told().getFirst().startsWith("You need to wait for 23h"));
        assertEquals(day + 1, info().getCurDailyToClaim());
        assertEquals(contracts + 1, info().getCharacterContracts().size());
    }

    @Test
    void aDayLaterThePopupFollowsItsToggleUntilTheLastReward() {
        info().setClaimedDailyTimestamp(System.currentTimeMillis());
        int coins = info().getCoinsAmount();
        rejoin();
        assertNull(screen(), "nothing to claim: no popup");

        // 86_400_001 ms is one day plus one millisecond, so the last claim counts as more than a
        // day ago.
        info().setClaimedDailyTimestamp(System.currentTimeMillis() - 86_400_001L);
        host.command("/beyondadv dailyrewardpopup false");
        rejoin();
        assertNull(screen(), "popup turned off");

        host.command("/beyondadv dailyrewardpopup true");
        rejoin();
        assertInstanceOf(DailyRewardsScreen.class, screen());

        // Day 22 lies past the last reward, so the claim is refused and no coins are granted.
        info().setCurDailyToClaim(22);
        host.told();
        ClaimDailyRewardC2SPacket.send();
        host.tick();
        assertTrue(host.told().contains("You already claimed all the daily rewards"));
        assertEquals(coins, info().getCoinsAmount());
    }
}
