/*
 * Tests the quest schedule. Which quests are active depends on the quest day, a completed quest
 * comes back once its cooldown has passed, the day advances after a full day and wraps after 30,
 * and the mxp and completed-quest resets take effect. Assertions read ClientQuestStorage, so they
 * also show that each change reached the client.
 */
package com.quateto.quest.runtime;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.HostTest;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

class QuestRulesTest extends HostTest {
    private static final ResourceLocation HUNT = rl("daily_hunt"), WEEKLY = rl("weekly_training"), PATROL = rl("wolf_patrol"), FIRST = rl("first_steps");

    private static void ticks(int count) {
        for (int i = 0; i < count; i++) host.tick();
    }

    /**
     * Reads the client's copy, so a quest counts as active only once the server has synced it.
     */
    private static Set<ResourceLocation> active() {
        return ClientQuestStorage.getData().getActiveQuests().keySet();
    }

    private static boolean completed(ResourceLocation id) {
        return ClientQuestStorage.getData().isCompleted(host.player.level(), id);
    }

    @Test
    void questsRunByDayByWeekAndRepeatAfterTheirCooldown() {
        host.command("/beyondadv quest day set 1");
        // On day 1 all four quests run. Day 2 drops the daily hunt, and day 8 also drops the
        // weekly training.
        assertEquals(Set.of(HUNT, WEEKLY, PATROL, FIRST), active());
        host.command("/beyondadv quest day set 2");
        assertEquals(Set.of(WEEKLY, PATROL, FIRST), active());
        host.command("/beyondadv quest day set 8");
        assertEquals(Set.of(PATROL, FIRST), active());

        kill(EntityType.SKELETON, 11);
        assertTrue(completed(PATROL));

        // 24,000 ticks is one Minecraft day, which is not enough for the patrol's cooldown to end.
        // After another 1,200 ticks the patrol is no longer completed and its skeleton count is
        // back to 0.
        ticks(24_000);
        assertTrue(completed(PATROL), "still cooling down");
        ticks(1_200);
        assertFalse(completed(PATROL));
        assertEquals(0, ClientQuestStorage.getData().getActiveQuests().get(PATROL).getProgress("kill_skeletons"));
    }

    @Test
    void anActiveQuestWhoseDefinitionIsGoneStillSyncs() {
        PlayerQuestData data = QuestStorage.getOrLoad(host.player.getUUID());
        // Starts a quest with no definition. The day change syncs it, and it is stopped only after
        // that sync.
        data.startQuest(rl("removed_event"));
        host.command("/beyondadv quest day set 2");
        data.stopQuest(rl("removed_event"));

        assertTrue(active().contains(rl("removed_event")));
        // The client keeps the synced entry, but only quests that have a definition appear among
        // the active definitions.
        assertEquals(Set.of(WEEKLY, PATROL, FIRST), ClientQuestStorage.getActiveQuestsDefinitions().keySet());
    }

    @Test
    void theDayMovesOnOnceADayHasPassedAndWrapsAfterThirty() {
        host.command("/beyondadv quest day set 30");
        // Right after the day is set, ticking does not change it.
        ticks(1_200);
        assertEquals(30, ClientQuestStorage.getCurrentDay());

        QuestTimeData time = QuestTimeData.get(host.server.overworld());
        // 24 × 60 × 60 × 20 = 1,728,000 ticks is 24 hours at 20 ticks a second. Moving the last
        // update that far back lets the day advance, and day 30 wraps to 1.
        time.setUpdatedAt(host.server.overworld().getGameTime() - 24 * 60 * 60 * 20);
        ticks(1_200);

        assertEquals(1, ClientQuestStorage.getCurrentDay());
        assertTrue(active().contains(HUNT));
        ticks(1_200);
        // The advance also resets the last-update time, so the next check does not advance again.
        assertEquals(1, ClientQuestStorage.getCurrentDay(), "the next day starts a day later");
    }

    @Test
    void mxpAndCompletedQuestsResetWhenTheirTimersSaySo() {
        host.command("/beyondadv quest day set 1");
        // Five zombies complete the daily hunt.
        kill(EntityType.ZOMBIE, 5);
        assertTrue(completed(HUNT));

        host.command("/beyondadv quest mxp reset");
        ticks(1_200);
        assertEquals(0, ClientQuestStorage.getData().getMxpValue());
        // The mxp reset sets mxp back to 0 but leaves completed quests as they are. The completed
        // reset then reopens the hunt with its zombie count at 0.
        assertTrue(completed(HUNT), "the mxp reset keeps completed quests");

        host.command("/beyondadv quest completed reset");
        ticks(1_200);
        assertFalse(completed(HUNT));
        assertEquals(0, ClientQuestStorage.getData().getActiveQuests().get(HUNT).getProgress("kill_zombies"));
    }
}
