/*
 * Kills zombies for the daily hunt and checks the result. Four kills give synced progress without
 * completing it. The fifth completes it, which shows in the chat message, 50 coins, 10 mxp, the
 * client's completed state, the saved quest file and the progress text drawn by the missions
 * screen.
 */
package com.quateto.quest.task.base;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.gui.tensura.MissionsScreen;
import com.quateto.quest.runtime.ClientQuestStorage;
import com.quateto.quest.runtime.QuestStorage;

import example.HostTest;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

class QuestProgressTest extends HostTest {
    @Test
    void killingTheDailyHuntsZombiesCompletesItWithItsRewardsAndSyncsIt() throws Exception {
        int coins = info().getCoinsAmount();
        host.told();
        // Four of the five zombies: the progress is synced, but the quest is not completed yet.
        kill(EntityType.ZOMBIE, 4);
        assertEquals(4, ClientQuestStorage.getData().getActiveQuests().get(rl("daily_hunt")).getProgress("kill_zombies"));
        assertFalse(ClientQuestStorage.getData().isCompleted(host.player.level(), rl("daily_hunt")));

        kill(EntityType.ZOMBIE, 1);

        assertTrue(host.told().contains("Quest Completed: Daily Hunt"));
        assertEquals(coins + 50, info().getCoinsAmount());
        // 10 mxp is this quest's whole mxp reward, since the test starts from a fresh player.
        assertEquals(10, QuestStorage.getOrLoad(host.player.getUUID()).getMxpValue());
        assertTrue(ClientQuestStorage.getData().isCompleted(Minecraft.getInstance().level, rl("daily_hunt")));
        // The quest data is written to a per-player JSON file under the world folder.
        assertTrue(Files.readString(world.resolve("beyond_gacha_c/player_quests/" + host.player.getUUID() + ".json")).contains("beyond_gacha_c:daily_hunt"));

        Minecraft.getInstance().setScreen(new MissionsScreen(null));
        // drawn collects the text of each drawString call, so the missions list must draw the
        // quest name with 5/5.
        assertTrue(drawn(screen()).contains("daily hunt 5/5"));
    }
}
