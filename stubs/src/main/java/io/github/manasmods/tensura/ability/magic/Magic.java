// Stand-in for io.github.manasmods.tensura.ability.magic.Magic.
package io.github.manasmods.tensura.ability.magic;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;
import net.minecraft.world.entity.LivingEntity;

public class Magic extends TensuraSkill {
    private final int castingTime;

    public Magic(int castingTime) {
        this.castingTime = castingTime;
    }

    public int getCastingTime(ManasSkillInstance instance, LivingEntity entity) {
        return castingTime;
    }
}
