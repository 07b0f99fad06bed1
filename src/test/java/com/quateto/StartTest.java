package com.quateto;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.quateto.ability.battlewill.utility.FusionArt;
import com.quateto.ability.skill.unique.MagewolvesSkill;
import com.quateto.config.GachaEntityConfig;
import com.quateto.database.contracts.ContractStorage;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.gui.component.gif.BeyondGachaGifTextureManager;
import com.quateto.gui.component.gif.BeyondGachaGifs;

import example.HostTest;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class StartTest extends HostTest {
    @Test
    void fabricStartFillsTheRegistries() {
        assertNotNull(ConfigRegistry.getConfig(GachaEntityConfig.class));
        assertNotNull(HeroStorage.getHero(rl("shion")));
        assertNotNull(ContractStorage.getContract(rl("goblinrider")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(rl("shion")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(rl("gobzo_whip")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(rl("hero_common")));
        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(rl("refinement_level")));
        assertInstanceOf(MagewolvesSkill.class, SkillRegistry.SKILLS.get(rl("magewolves")));
        assertInstanceOf(FusionArt.class, SkillRegistry.SKILLS.get(rl("fusion_art")));
        assertTrue(BeyondGachaGifTextureManager.has(BeyondGachaGifs.COMMON_OPENING_GIF));
        for (var type : BuiltInRegistries.ENTITY_TYPE) {
            if (BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals(BeyondGachaC.MOD_ID)) {
                assertTrue(EntityRendererRegistry.getProviders().containsKey(type), type.toString());
            }
        }
    }

    @Test
    void joinAndQuitSaveThePlayersFiles() {
        ServerPlayer second = new ServerPlayer(host.server, host.server.overworld(), new GameProfile(UUID.randomUUID(), "Second"));
        host.server.getPlayerList().placeNewPlayer(second);
        host.server.getPlayerList().remove(second);
        Path folder = world.resolve("beyond_gacha_c");
        assertTrue(Files.exists(folder.resolve("players_gacha_info").resolve(second.getUUID() + ".json")));
        assertTrue(Files.exists(folder.resolve("player_quests").resolve(second.getUUID() + ".json")));
    }
}
