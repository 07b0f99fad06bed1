/*
 * Casts Multilayer Barrier whenever the entity's MULTILAYER_BARRIER attribute is below 1, with a
 * 1200-tick cooldown between casts. The requireSlotted flag goes to the parent constructor. Start
 * activates and then releases the skill in one call.
 */
package com.quateto.entity.ai;

import com.mojang.datafixers.util.Pair;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public class MultilayerBarrierTask<E extends LivingEntity> extends SkillUseTask<E> {
    public MultilayerBarrierTask(boolean requireSlotted) {
        super(requireSlotted);
        this.cooldownFor((e) -> 1200);
        this.skillToBeUsed = ExtraSkills.MULTILAYER_BARRIER.get();
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        // The attribute test comes first: a value of 0 passes, and 1 or more blocks the cast
        // before the parent checks.
        return entity.getAttributeValue(TensuraAttributes.MULTILAYER_BARRIER) < 1.0 && super.checkExtraStartConditions(level, entity);
    }

    protected void start(E entity) {
        this.skillActivate(entity);
        // Here the release follows activation unconditionally.
        this.skillRelease(entity);
    }
}
