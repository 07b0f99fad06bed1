/*
 * Defines a quest task that counts kills made by a subordinate, optionally matched against the
 * victim's entity type. Its codec is built by createCodec from an id, an amount and a target.
 */
package com.quateto.quest.task.subordinate;

import com.mojang.serialization.MapCodec;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.quest.task.base.IntegerQuestTask;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class SubordinateKillTask extends IntegerQuestTask {
    public static MapCodec<SubordinateKillTask> CODEC = createCodec(SubordinateKillTask::new);

    public SubordinateKillTask(String id, int amount, ResourceLocation target) {
        super(id, amount, target);
    }

    @Override
    public String getType() { return "subordinate_kill"; }

    public static void trigger(GachaCharacterEntity subordinate, LivingEntity victim) {
        // Owned pets don't count as kills
        if (victim instanceof TamableAnimal tame && tame.getOwner() != null) {
            return;
        }

        // Each kill adds 1 and passes the registry id of the victim's entity type as the target to
        // match.
        processTask(subordinate, "subordinate_kill", 1, victim.getType().arch$registryName());
    }
}
