/*
 * Links stored character contracts to gacha character entities on the server. A lookup scans
 * loaded entities for one whose contract UUID matches the contract. A builder creates a fresh
 * entity from the contract's hero id and saved NBT beside a player. After a summon, ownership, the
 * evolution-based EP cap, memories and ability points are set up.
 */
package com.quateto.utils;

import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.entity.misc.ExtendedSkillUtils;

import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.jetbrains.annotations.Nullable;

public class ContractUtils {

    @Nullable
    public static GachaCharacterEntity attemptGetGachaCharacter(CharacterContract contract, ServerLevel level) {
        // By default every level is searched, starting with the given one.
        return attemptGetGachaCharacter(contract, level, true);
    }

    @Nullable
    public static GachaCharacterEntity attemptGetGachaCharacter(CharacterContract contract, ServerLevel level, boolean checkOtherLevels) {
        // Only entities currently loaded in this level are scanned, so a character in unloaded
        // chunks gives null.
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof GachaCharacterEntity gachaCharacter && contract.getUuid().equals(gachaCharacter.getContractUUID())) return gachaCharacter;
        }
        if (checkOtherLevels) {
            for (ServerLevel otherLevel : level.getServer().getAllLevels()) {
                // Passing false stops further recursion, so each other level is scanned exactly
                // once. The starting level is skipped because it was already scanned.
                GachaCharacterEntity gachaCharacter = otherLevel == level ? null : attemptGetGachaCharacter(contract, otherLevel, false);
                if (gachaCharacter != null) return gachaCharacter;
            }
        }
        return null;
    }

    @Nullable
    public static GachaCharacterEntity createEntityFromContract(CharacterContract contract, ServerPlayer player) {
        // An unknown hero id, or an entity type that fails to create, yields null here.
        Entity entity = BuiltInRegistries.ENTITY_TYPE.getOptional(contract.getHeroId()).map(type -> type.create(player.serverLevel())).orElse(null);
        if (!(entity instanceof GachaCharacterEntity gachaCharacter)) return null;
        // load restores the saved state, including position, so moveTo must come after it to place
        // the character on the player with its pitch reset to zero.
        if (contract.getEntityData() != null) gachaCharacter.load(contract.getEntityData());
        gachaCharacter.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0.0F);
        // Setting the owner after load keeps saved owner data from replacing the summoning player.
        gachaCharacter.setContractOwner(player.getUUID(), contract);
        return gachaCharacter;
    }

    public static void applyPostSummonEffects(GachaCharacterEntity gachaCharacter, CharacterContract contract, ServerPlayer summoner) {
        IExistence cap = TensuraStorages.getExistenceFrom(gachaCharacter);
        cap.setPermanentOwner(summoner.getUUID());
        cap.markDirty();

        Hero hero = HeroStorage.getHero(contract.getHeroId());

        //set EP for evolution
        int epCapMultiplier = hero.quality() == Hero.Quality.COMMON ? 10000 : hero.quality() == Hero.Quality.RARE ? 50000 : 100000;

        gachaCharacter.setMaxEP(contract.getEvolution() * epCapMultiplier);

        //clear brain mem
        BrainUtils.clearMemories(gachaCharacter);

        //once all evolutions are done, restore the overridden EP cap and grant Universal Perception
        if (contract.getEvolution() == 10) {
            // -1 marks that no override exists; otherwise, at evolution 10 the override replaces
            // the quality-based cap set above.
            if (gachaCharacter.getOverridenMaxEPCap() != -1D) {
                gachaCharacter.setMaxEP(gachaCharacter.getOverridenMaxEPCap());
            }
            ExtendedSkillUtils.grantAndEnableSkill(gachaCharacter, ExtraSkills.UNIVERSAL_PERCEPTION.get(), true);
        }
        //put ability points in place
        gachaCharacter.contractAbilityRefresh(contract.getEvolution());
    }

}
