// Stand-in for io.github.manasmods.tensura.ability.TensuraSkill.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class TensuraSkill extends ManasSkill {
    public double getAuraCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return 0.0;
    }

    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return 0.0;
    }

    public void onSubordinateDeath(ManasSkillInstance instance, LivingEntity summoner, LivingEntity source, DamageSource damageSource) {
    }
}
