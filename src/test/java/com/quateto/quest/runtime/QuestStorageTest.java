/*
 * Checks that a new player's first join opens the daily rewards popup, and that clicking the day
 * 14 slot claims that day's reward.
 */
package com.quateto.quest.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.gui.gacha.DailyRewardsScreen;

import example.HostTest;

import org.junit.jupiter.api.Test;

class QuestStorageTest extends HostTest {
    @Test
    void aNewPlayersFirstJoinPopsUpDay14AndItsSlotClaimsIt() {
        DailyRewardsScreen popup = assertInstanceOf(DailyRewardsScreen.class, screen());
        host.told();

        // the middle of day 14's slot (image 450,120 42x36 on the 512x256 background, 1% margins)
        popup.mouseClicked(popup.width * (0.01 + 0.98 * 471 / 512), popup.height * (0.01 + 0.98 * 138 / 256), 0);
        host.tick();

        assertTrue(host.told().contains("You successfully claimed the daily reward for day 14"));
        assertEquals(15, info().getCurDailyToClaim());
    }
}
