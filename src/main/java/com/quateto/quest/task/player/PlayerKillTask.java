/*
 * Task type "player_kill", which counts kills of a target entity type toward an amount.
 */
package com.quateto.quest.task.player;

import com.mojang.serialization.MapCodec;
import com.quateto.quest.task.base.IntegerQuestTask;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class PlayerKillTask extends IntegerQuestTask {
    public static MapCodec<PlayerKillTask> CODEC = createCodec(PlayerKillTask::new);

    public PlayerKillTask(String id, int amount, ResourceLocation target) {
        super(id, amount, target);
    }

    @Override
    public String getType() {
        return "player_kill";
    }

    //击杀生物时触发
    public static void trigger(ServerPlayer player, LivingEntity victim) {
        // Only tame animals that have an owner are skipped; an untamed one counts like any other
        // mob.
        if(victim instanceof TamableAnimal tame && tame.getOwner() != null){
            return;//是随从就不算了
        }

        // Each kill adds 1, and the victim's entity type registry name is compared with the task
        // target.
        processTask(player, "player_kill", 1, victim.getType().arch$registryName());
    }
}
