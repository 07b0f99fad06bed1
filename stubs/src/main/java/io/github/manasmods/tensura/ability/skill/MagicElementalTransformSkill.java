// Stand-in for io.github.manasmods.tensura.ability.skill.MagicElementalTransformSkill.
package io.github.manasmods.tensura.ability.skill;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import net.minecraft.world.entity.LivingEntity;

public class MagicElementalTransformSkill extends Skill {
    private final Element element;

    public MagicElementalTransformSkill(Element element) {
        super(SkillType.EXTRA);
        this.element = element;
    }

    // The transformation is active while the matching transform skill is toggled on.
    public static boolean hasMagicTransformEffect(LivingEntity entity, Element element) {
        MagicElementalTransformSkill skill = switch (element) {
            case FLAME -> ExtraSkills.MAGIC_FLAME_TRANSFORM.get();
            case EARTH -> ExtraSkills.MAGIC_EARTH_TRANSFORM.get();
            case WATER -> ExtraSkills.MAGIC_WATER_TRANSFORM.get();
            case WIND -> ExtraSkills.MAGIC_WIND_TRANSFORM.get();
        };
        ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, skill);
        return instance != null && instance.isToggled();
    }
}
