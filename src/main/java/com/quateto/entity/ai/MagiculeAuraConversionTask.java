/*
 * Holds the Battlewill art while a mob's aura is low compared to its magicule. It starts when aura
 * is below a third of magicule and the mob has Battlewill. It then begins holding the skill
 * through the skill API and keeps holding while aura stays under half of magicule, for up to 2400
 * ticks. Stop releases the skill through the skill storage, and a 200-tick cooldown follows each
 * run.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.Skills;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.manascore.storage.impl.StorageManager;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.registry.battlewill.UtilityArts;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class MagiculeAuraConversionTask<E extends Mob> extends ExtendedBehaviour<E> {
    public MagiculeAuraConversionTask() {
        this.runFor((e) -> 2400);
        this.cooldownFor((e) -> 200);
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        // Starting below a third but running until half leaves a gap: with 900 magicule it starts
        // under 300 aura and stops at 450.
        return existence.getAura() < existence.getMagicule() / 3.0 && SkillUtils.hasSkill(entity, UtilityArts.BATTLEWILL.get());
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        return existence.getAura() < existence.getMagicule() / 2.0;
    }

    @Override
    protected void start(E entity) {
        Skills storage = SkillAPI.getSkillsFrom(entity);
        ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, UtilityArts.BATTLEWILL.get());
        storage.startHoldSkill(instance, 0, 0);
    }

    @Override
    protected void stop(E entity) {
        // Looks up the storage directly; with no storage or no Battlewill instance, nothing is
        // released.
        SkillStorage storage = StorageManager.getStorage(entity, SkillStorage.getKey());
        if (storage != null) {
            storage.getSkill(UtilityArts.BATTLEWILL.get()).ifPresent((skillInstance) -> {
                storage.handleSkillRelease(skillInstance, 0, 0, false);
            });
        }
    }
}
