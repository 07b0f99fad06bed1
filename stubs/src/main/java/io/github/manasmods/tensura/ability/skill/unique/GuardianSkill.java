// Stand-in for io.github.manasmods.tensura.ability.skill.unique.GuardianSkill.
package io.github.manasmods.tensura.ability.skill.unique;

import io.github.manasmods.tensura.ability.skill.Skill;

public class GuardianSkill extends Skill {
    public GuardianSkill() {
        super(SkillType.UNIQUE);
    }
}
