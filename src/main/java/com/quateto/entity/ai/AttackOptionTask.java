/*
 * Runs on the server while an attack target is in memory, the entity has a target and no misc
 * animation is playing. Each start draws one option at random and plays its animation by name only
 * if the option's isValid test passes for this entity. A failed test does nothing until the
 * behaviour starts again.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.entity.misc.AttackSelector;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.object.MemoryTest;

// Plays one of the companion's attack options that is valid against its target.
public class AttackOptionTask<E extends GachaCharacterEntity & AttackSelector<E>> extends ExtendedBehaviour<E> {
    /**
     * One requirement: an attack target must be present in memory.
     */
    private static final MemoryTest MEMORY_REQUIREMENTS = MemoryTest.builder(1).hasMemory(MemoryModuleType.ATTACK_TARGET);

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return MEMORY_REQUIREMENTS;
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        return entity.getTarget() != null && !entity.isPlayingMiscAnimation();
    }

    protected void start(E entity) {
        // Builds the option list on first use, before an option is drawn from it.
        if (entity.getAvailableAttackOptions() == null) entity.characterAbilityRefesh();
        // The draw comes back as an Optional; if it is empty or its option fails isValid, no
        // animation is set.
        entity.getAvailableAttackOptions().getRandomValue(entity.getRandom())
                .filter(option -> option.isValid().test(entity))
                .ifPresent(option -> entity.setMiscAnimation(option.optionName()));
    }
}
