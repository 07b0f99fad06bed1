/*
 * Boots the mod inside the test host and checks that its startup, player save files and per-player
 * buy counts behave as the rest of the program expects. Each test works on the host, its server
 * and the world folder it saves into. The first test only reads registries. The join/quit tests
 * place a fresh ServerPlayer on the server's player list and then remove it, then look for files
 * under beyond_gacha_c. The buy-count test stops the host and builds a new ExampleHost on the same
 * world folder, so anything it asserts after that must have been written to disk and read back.
 */
package com.quateto;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.quateto.ability.battlewill.utility.FusionArt;
import com.quateto.ability.skill.unique.MagewolvesSkill;
import com.quateto.config.GachaEntityConfig;
import com.quateto.database.contracts.ContractStorage;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.gui.component.gif.BeyondGachaGifTextureManager;
import com.quateto.gui.component.gif.BeyondGachaGifs;

import example.ExampleHost;
import example.HostTest;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class StartTest extends HostTest {
    @Test
    void fabricStartFillsTheRegistries() {
        // Registrations are checked one by one: config, hero and contract storages, vanilla
        // registries, the skill registry and the GIF texture manager, all keyed by rl(...) ids in
        // the mod's namespace.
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
        // Goes through every registered entity type, not a fixed list, so any new entity in the
        // mod's namespace also needs a renderer provider or this fails, with the type's name as
        // the message.
        for (var type : BuiltInRegistries.ENTITY_TYPE) {
            if (BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals(BeyondGachaC.MOD_ID)) {
                assertTrue(EntityRendererRegistry.getProviders().containsKey(type), type.toString());
            }
        }
    }

    @Test
    void joinAndQuitSaveThePlayersFiles() {
        // A random UUID means neither save file can exist beforehand, so finding them proves the
        // join or quit wrote them.
        ServerPlayer second = new ServerPlayer(host.server, host.server.overworld(), new GameProfile(UUID.randomUUID(), "Second"));
        host.server.getPlayerList().placeNewPlayer(second);
        // Removing the player counts as the quit; both files are looked for by UUID right after,
        // with no extra ticks.
        host.server.getPlayerList().remove(second);
        Path folder = world.resolve("beyond_gacha_c");
        assertTrue(Files.exists(folder.resolve("players_gacha_info").resolve(second.getUUID() + ".json")));
        assertTrue(Files.exists(folder.resolve("player_quests").resolve(second.getUUID() + ".json")));
    }

    /**
     * Reads back the text of every file in the folder whose name starts with the UUID followed by
     * _corrupted, in directory-listing order; the list is empty when none match, and the
     * try-with-resources closes the directory stream.
     */
    private static List<String> keptAside(Path folder, UUID id) throws IOException {
        List<String> kept = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, id + "_corrupted*")) {
            for (Path file : files) kept.add(Files.readString(file));
        }
        return kept;
    }

    @Test
    void aJoiningPlayersDamagedFilesAreKeptAside() throws IOException {
        UUID id = UUID.randomUUID();
        Path gacha = world.resolve("beyond_gacha_c/players_gacha_info"), quests = world.resolve("beyond_gacha_c/player_quests");
        // Unterminated JSON, so reading this file on join cannot succeed.
        Files.writeString(gacha.resolve(id + ".json"), "{\"coins_amount\": 5");
        // Well-formed JSON, but the test still expects the quests loader to set it aside, so a bad
        // field value must count as damage as well as bad syntax.
        Files.writeString(quests.resolve(id + ".json"), "{\"mxp\": \"x\"}");

        ServerPlayer third = new ServerPlayer(host.server, host.server.overworld(), new GameProfile(id, "Third"));
        host.server.getPlayerList().placeNewPlayer(third);
        host.server.getPlayerList().remove(third);

        // Exactly one kept-aside copy per folder, holding the damaged text byte for byte, so the
        // join neither overwrote it nor copied it twice.
        assertEquals(List.of("{\"coins_amount\": 5"), keptAside(gacha, id));
        assertEquals(List.of("{\"mxp\": \"x\"}"), keptAside(quests, id));
    }

    @Test
    void buyCountsAreEachPlayersOwnAndSurviveARestart() {
        Hero shion = HeroStorage.getHero(rl("shion"));
        UUID other = UUID.randomUUID();
        // Loads a record for a second UUID before the restart, so that after it a second player's
        // data exists alongside the host player's.
        PlayerInfoStorage.getOrLoad(other);
        host.stop();
        host = new ExampleHost(world, "Player");

        // info() is the record the buy count is raised on; the other UUID's map is checked next to
        // show the raise stays on this record only.
        info().increaseHeroBoughtCount(shion);
        // A hero never bought has no map entry at all, so the lookup gives null rather than 0.
        assertNull(PlayerInfoStorage.getOrLoad(other).getPerHeroBuyCount().get(shion));
        host.stop();
        host = new ExampleHost(world, "Player");
        // After the second restart the 1 can only come from the saved file, so the count is
        // written out and read back per player.
        assertEquals(1, info().getPerHeroBuyCount().get(shion));
    }
}
