// Stand-in for io.github.manasmods.tensura.ability.skill.Skill.
package io.github.manasmods.tensura.ability.skill;

import io.github.manasmods.tensura.ability.TensuraSkill;

public class Skill extends TensuraSkill {
    private final SkillType type;

    public Skill(SkillType type) {
        this.type = type;
    }

    public SkillType getType() {
        return type;
    }

    public enum SkillType {
        COMMON,
        EXTRA,
        INTRINSIC,
        RESISTANCE,
        UNIQUE
    }
}
