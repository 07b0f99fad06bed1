package com.quateto.quest.task.base;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.gui.tensura.MissionsScreen;
import com.quateto.quest.runtime.ClientQuestStorage;
import com.quateto.quest.runtime.QuestStorage;

import example.HostTest;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class QuestProgressTest extends HostTest {
    private static void killZombie() {
        Zombie zombie = EntityType.ZOMBIE.create(host.server.overworld());
        zombie.hurt(host.player.damageSources().mobAttack(host.player), 1000);
    }

    @Test
    void killingTheDailyHuntsZombiesCompletesItWithItsRewardsAndSyncsIt() throws Exception {
        int coins = PlayerInfoStorage.getOrLoad(host.player.getUUID()).getCoinsAmount();
        host.told();
        for (int i = 0; i < 4; i++) killZombie();
        assertEquals(4, ClientQuestStorage.getData().getActiveQuests().get(rl("daily_hunt")).getProgress("kill_zombies"));
        assertFalse(ClientQuestStorage.getData().isCompleted(host.player.level(), rl("daily_hunt")));

        killZombie();

        assertTrue(host.told().contains("Quest Completed: Daily Hunt"));
        assertEquals(coins + 50, PlayerInfoStorage.getOrLoad(host.player.getUUID()).getCoinsAmount());
        assertEquals(10, QuestStorage.getOrLoad(host.player.getUUID()).getMxpValue());
        assertTrue(ClientQuestStorage.getData().isCompleted(Minecraft.getInstance().level, rl("daily_hunt")));
        assertTrue(Files.readString(world.resolve("beyond_gacha_c/player_quests/" + host.player.getUUID() + ".json")).contains("beyond_gacha_c:daily_hunt"));

        List<String> drawn = new ArrayList<>();
        Minecraft.getInstance().setScreen(new MissionsScreen(null));
        Minecraft.getInstance().screen.render(new GuiGraphics(Minecraft.getInstance(), null) {
            @Override
            public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
                drawn.add(text.getString());
                return 0;
            }
        }, 0, 0, 0);
        assertTrue(drawn.contains("daily hunt 5/5"), drawn.toString());
    }
}
