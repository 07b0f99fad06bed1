/*
 * Extends the library teleport-to-entity behaviour so it only starts when the owner holds the
 * given skill, may interact with it and has it off cooldown in mode 0.
 */
package com.quateto.entity.ai;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.entity.ai.behaviour.movement.TeleportToEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class SkillTeleportTask<E extends PathfinderMob> extends TeleportToEntity<E,LivingEntity> {
    ManasSkill skill;

    public SkillTeleportTask(ManasSkill skill){
        this.skill = skill;

    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, E owner) {
        // The inherited checks run first. A failed parent check or a missing skill instance both
        // give false.
        boolean ownerCheck = super.checkExtraStartConditions(level,owner);
        if(ownerCheck){
            ManasSkillInstance skillInstance = SkillUtils.getSkillOrNull(owner,skill);
            if(skillInstance!=null){
                return skillInstance.canInteractSkill(owner) && !skillInstance.onCoolDown(0);
            }
        }

        return false;
    }
}
