package com.quateto.network.packets.c2s;

import static com.quateto.BeyondGachaC.rl;
import static com.quateto.network.packets.c2s.CharacterActionC2SPacket.Action.DEPLOY;
import static com.quateto.network.packets.c2s.CharacterActionC2SPacket.Action.RECALL;
import static com.quateto.network.packets.c2s.CharacterActionC2SPacket.Action.RETURN_FOR_SOULS;
import static com.quateto.network.packets.c2s.CharacterActionC2SPacket.Action.SKIP_COOLDOWN;
import static com.quateto.network.packets.c2s.CharacterActionC2SPacket.Action.TDL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.entity.misc.ExtendedSkillUtils;
import com.quateto.gui.tensura.ContractsScreen;
import com.quateto.utils.EntityDataUtil;

import example.ExampleHost;
import example.HostTest;

import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.registry.battlewill.UtilityArts;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.components.Button;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CompanionContractsTest extends HostTest {
    private static final UUID NO_MATERIAL = UUID.fromString("00000000-0000-0000-0000-000000000000");

    /**
     * Recalls every deployed companion after each test so no entity or deployed count carries into
     * the next one. toList() collects the contracts first, because each recall changes their
     * deployed state while the list is walked.
     */
    @AfterEach
    void recallAll() {
        info().getCharacterContracts().stream().filter(CharacterContract::isDeployed).toList().forEach(contract -> act(RECALL, contract));
    }

    /**
     * Decodes the player file from disk, so assertions check what was written rather than the
     * in-memory info. getOrThrow fails the test on a decode error.
     */
    private static PlayerGachaInfo saved() throws IOException {
        try (Reader reader = Files.newBufferedReader(playerFile())) {
            return PlayerGachaInfo.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow();
        }
    }

    // The hero's contract as a pull grants it (TryBuyC2SPacket.completeBuy)
    private static CharacterContract pull(String hero) {
        info().addContractSync(new CharacterContract(rl(hero)));
        return info().getCharacterContracts().getLast();
    }

    // As the character and contracts screens send it
    private static void act(CharacterActionC2SPacket.Action action, CharacterContract contract) {
        CharacterActionC2SPacket.send(action, contract.getUuid());
        host.tick();
    }

    /**
     * Finds the placed entity bound to this contract's UUID; null means none is in the overworld.
     */
    private static GachaCharacterEntity companion(CharacterContract contract) {
        for (Entity entity : host.server.overworld().getAllEntities()) {
            if (entity instanceof GachaCharacterEntity companion && contract.getUuid().equals(companion.getContractUUID())) return companion;
        }
        return null;
    }

    @Test
    void theContractsScreenRecallsEveryDeployedCompanion() {
        CharacterContract contract = pull("gobzo");
        act(DEPLOY, contract);
        OpenContractsGuiC2SPacket.send();
        host.tick();

        // The screen's last renderable is the button that recalls every deployed companion.
        ContractsScreen screen = assertInstanceOf(ContractsScreen.class, screen());
        ((Button) screen.renderables.getLast()).onPress();
        host.tick();

        assertFalse(contract.isDeployed());
        assertNull(companion(contract));
    }

    @Test
    void deployPlacesTheOwnedCompanionUpToTheLimitAndRecallKeepsItsState() throws IOException {
        // Four contracts against a limit of three: the fourth deploy is refused with the limit
        // message. The expected max EP is per hero: shion 100,000, gobzo 50,000, rigur 10,000.
        List<CharacterContract> contracts = List.of(pull("shion"), pull("gobzo"), pull("rigur"), pull("kokobu"));
        host.told();
        contracts.forEach(contract -> act(DEPLOY, contract));

        GachaCharacterEntity shion = companion(contracts.getFirst());
        assertEquals(host.player.getUUID(), shion.getOwnerUUID());
        // Squared distance under 1, so the companion is placed within one block of its owner.
        assertTrue(shion.distanceToSqr(host.player) < 1);
        assertEquals(100_000, shion.getMaxEP());
        assertEquals(50_000, companion(contracts.get(1)).getMaxEP());
        assertEquals(10_000, companion(contracts.get(2)).getMaxEP());
        assertNull(companion(contracts.get(3)));
        assertTrue(host.told().contains("Maximum deployment limit reached."));
        assertEquals(3, saved().getDeployedCount());

        // The health set before recall is written to the contract's entity data as "Health", and
        // the redeployed companion starts with it.
        shion.setHealth(7);
        act(RECALL, contracts.getFirst());
        assertNull(companion(contracts.getFirst()));
        assertEquals(7, saved().getContractByUUID(shion.getContractUUID()).getEntityData().getFloat("Health"));
        act(DEPLOY, contracts.getFirst());
        assertEquals(7, companion(contracts.getFirst()).getHealth());
    }

    @Test
    void aLeavingPlayersCompanionsAreRecalledAndClearedOnRejoin() {
        // A second player deployed directly through attemptDeployCharacter, so leaving and
        // rejoining can be checked without the host player.
        ServerPlayer second = new ServerPlayer(host.server, host.server.overworld(), new GameProfile(UUID.randomUUID(), "Second"));
        host.server.getPlayerList().placeNewPlayer(second);
        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(second.getUUID());
        info.addContractSync(new CharacterContract(rl("gobzo")));
        CharacterContract contract = info.getCharacterContracts().getLast();
        CharacterActionC2SPacket.attemptDeployCharacter(contract, second, info);

        host.server.getPlayerList().remove(second);
        assertNull(companion(contract));
        assertFalse(contract.isDeployed());
        // Leaving recalls the companion but keeps its entity data on the contract.
        assertNotNull(contract.getEntityData());

        // A deployed flag set by hand, with no entity behind it, is cleared when the player joins.
        contract.setDeployed(true);
        host.server.getPlayerList().placeNewPlayer(second);
        assertFalse(contract.isDeployed());
    }

    @Test
    void evolvingByMergingAndWithSoulsRaisesTheDeployedCompanion() throws IOException {
        // One merge, then 1000 souls that pay for exactly one soul evolution. The second soul
        // attempt fails with "Not enough souls", leaving evolution 3 and 0 souls. Evolution 3
        // gives benimaru 300,000 max EP and FORMHIDE.
        CharacterContract kept = pull("benimaru"), copy = pull("benimaru");
        CharacterActionC2SPacket.sendEvolve(kept.getUuid(), copy.getUuid());
        info().setSoulsAmount(1000);
        CharacterActionC2SPacket.sendEvolve(kept.getUuid(), NO_MATERIAL);
        host.tick();
        host.told();
        CharacterActionC2SPacket.sendEvolve(kept.getUuid(), NO_MATERIAL);
        host.tick();

        assertTrue(host.told().contains("Not enough souls to evolve"));
        assertEquals(3, saved().getContractByUUID(kept.getUuid()).getEvolution());
        assertNull(saved().getContractByUUID(copy.getUuid()));
        assertEquals(0, saved().getSoulsAmount());
        act(DEPLOY, kept);
        assertEquals(300_000, companion(kept).getMaxEP());
        assertTrue(SkillUtils.hasSkill(companion(kept), UtilityArts.FORMHIDE.get()));

        CharacterContract deployed = pull("benimaru");
        act(DEPLOY, deployed);
        CharacterActionC2SPacket.sendEvolve(kept.getUuid(), deployed.getUuid());
        host.tick();
        // The evolve names a deployed copy as material, and that copy must survive it.
        assertNotNull(saved().getContractByUUID(deployed.getUuid()), "a deployed copy is not merged away");
    }

    @Test
    void aCompanionAtItsLastEvolutionGainsUniversalPerception() {
        CharacterContract contract = pull("gobzo");
        // 4500 souls pay for the nine evolutions from 1 to 10. Evolution 10 is the one that grants
        // universal perception.
        info().setSoulsAmount(4500);
        for (int evolution = 1; evolution < 10; evolution++) CharacterActionC2SPacket.sendEvolve(contract.getUuid(), NO_MATERIAL);
        act(DEPLOY, contract);

        assertEquals(10, contract.getEvolution());
        assertTrue(SkillUtils.hasSkill(companion(contract), ExtraSkills.UNIVERSAL_PERCEPTION.get()));
    }

    @Test
    void aFallenCompanionsReconstructionIsSkippedForCoins() throws IOException {
        CharacterContract contract = pull("gazat");
        act(DEPLOY, contract);
        GachaCharacterEntity gazat = companion(contract);
        gazat.die(gazat.damageSources().mobAttack(host.player));
        assertTrue(saved().getContractByUUID(contract.getUuid()).isDead(host.player.level()));
        assertNull(contract.getEntityData());
        assertFalse(contract.isDeployed());
        int coins = info().getCoinsAmount();

        act(SKIP_COOLDOWN, contract);

        assertEquals(coins - 150, saved().getCoinsAmount());
        assertFalse(saved().getContractByUUID(contract.getUuid()).isDead(host.player.level()));
    }

    @Test
    void theTrueDemonLordAwakensOnlyAMaxEvolutionCompanionWithEnoughEp() {
        CharacterContract contract = pull("geld_jr");
        info().setSoulsAmount(9000);
        // Nine soul evolutions bring geld_jr to 10. The first TDL attempt is still refused,
        // because the companion's EP is too low.
        for (int evolution = 1; evolution < 10; evolution++) CharacterActionC2SPacket.sendEvolve(contract.getUuid(), NO_MATERIAL);
        act(DEPLOY, contract);
        act(TDL, contract);
        assertFalse(TensuraStorages.getExistenceFrom(companion(contract)).isTrueDemonLord());

        // The magicule is raised, and the companion is recalled and redeployed, before TDL is sent
        // again.
        EnergyHelper.setMaxMagicule(companion(contract), 1_000_000);
        act(RECALL, contract);
        act(DEPLOY, contract);
        act(TDL, contract);

        GachaCharacterEntity geld = companion(contract);
        assertTrue(TensuraStorages.getExistenceFrom(geld).isTrueDemonLord());
        assertTrue(SkillUtils.hasSkill(geld, ExtraSkills.DEMON_LORD_HAKI.get()));
        assertTrue(SkillUtils.getSkillOrNull(geld, UniqueSkills.GUARDIAN.get()).isToggled());
        // The TDL state is also stored in the contract's entity data, which is what survives a
        // recall or restart.
        assertTrue(EntityDataUtil.isTDLFromData(contract.getEntityData()));
    }

    @Test
    void theOwnersFirstRightClickAfterDeployCyclesTheCommand() {
        CharacterContract contract = pull("gobzo");
        act(DEPLOY, contract);
        GachaCharacterEntity gobzo = companion(contract);

        // The owner's first right-click is consumed and switches the companion to wandering.
        assertEquals(InteractionResult.CONSUME, gobzo.mobInteract(host.player, InteractionHand.MAIN_HAND));
        assertTrue(gobzo.isWandering());
    }

    @Test
    void aRedeployedGeldJrWithGuardianOnTakesItsOwnersHits() {
        CharacterContract contract = pull("geld_jr");
        act(DEPLOY, contract);
        // GUARDIAN is enabled before the recall, so it has to come back with the redeployed
        // companion.
        assertTrue(ExtendedSkillUtils.grantAndEnableSkill(companion(contract), UniqueSkills.GUARDIAN.get()));
        act(RECALL, contract);
        Zombie zombie = EntityType.ZOMBIE.create(host.server.overworld());
        host.player.hurt(host.player.damageSources().mobAttack(zombie), 1);
        for (int i = 0; i < 10; i++) host.player.tick();

        act(DEPLOY, contract);
        GachaCharacterEntity geld = companion(contract);
        for (int i = 0; i < 60; i++) geld.tick();
        float ownerHealth = host.player.getHealth(), geldHealth = geld.getHealth();
        host.player.hurt(host.player.damageSources().mobAttack(zombie), 4);

        // The whole 4-point hit lands on geld and none on its owner.
        assertEquals(ownerHealth, host.player.getHealth());
        assertEquals(geldHealth - 4, geld.getHealth());
    }

    @Test
    void aTrueDemonLordIsStillOneAfterARestart() {
        CharacterContract contract = pull("geld_jr");
        info().setSoulsAmount(9000);
        for (int evolution = 1; evolution < 10; evolution++) CharacterActionC2SPacket.sendEvolve(contract.getUuid(), NO_MATERIAL);
        act(DEPLOY, contract);
        EnergyHelper.setMaxMagicule(companion(contract), 1_000_000);
        act(RECALL, contract);
        act(DEPLOY, contract);
        act(TDL, contract);

        // A new host on the same world stands in for a server restart. The TDL flag then comes
        // only from saved data.
        host.stop();
        host = new ExampleHost(world, "Player");

        CharacterContract saved = info().getContractByUUID(contract.getUuid());
        assertTrue(EntityDataUtil.isTDLFromData(saved.getEntityData()));
        act(DEPLOY, saved);
        assertTrue(TensuraStorages.getExistenceFrom(companion(saved)).isTrueDemonLord());
    }

    @Test
    void aCopyIsReturnedForSoulsOnceRecalled() throws IOException {
        CharacterContract contract = pull("gobzo");
        int souls = info().getSoulsAmount();
        act(DEPLOY, contract);
        // Returning for souls is refused while deployed. Once recalled, the contract is removed
        // and gobzo gives 20 souls.
        act(RETURN_FOR_SOULS, contract);
        assertNotNull(saved().getContractByUUID(contract.getUuid()));

        act(RECALL, contract);
        act(RETURN_FOR_SOULS, contract);

        assertNull(saved().getContractByUUID(contract.getUuid()));
        assertEquals(souls + 20, saved().getSoulsAmount());
    }

    @Test
    void anOutfitIsBoughtWithGenesisCoinsAndNotChangedWhileDeployed() throws IOException {
        CharacterContract contract = pull("geld_jr");
        int genesisCoins = info().getGenesisCoinsAmount();
        // The uniform costs 2600 genesis coins. The permission key is the hero id followed by the
        // outfit name.
        CharacterOutfitApplyC2SPacket.send(contract.getUuid(), "uniform");
        host.tick();
        assertEquals(genesisCoins - 2600, saved().getGenesisCoinsAmount());
        assertTrue(saved().checkOutfitPermission("beyond_gacha_c:geld_jr:uniform"));

        act(DEPLOY, contract);
        host.told();
        // Changing the outfit while deployed is refused. Both the live companion and the saved
        // data keep "uniform".
        CharacterOutfitApplyC2SPacket.send(contract.getUuid(), "default");
        host.tick();

        assertTrue(host.told().contains("You need to recall this character before changing an outfit."));
        assertEquals("uniform", companion(contract).getOutfit().getName());
        assertEquals("uniform", saved().getContractByUUID(contract.getUuid()).getEntityData().getString("OutfitName"));
    }
}
