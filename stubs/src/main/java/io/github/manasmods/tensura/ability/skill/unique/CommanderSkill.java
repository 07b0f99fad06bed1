// Stand-in for io.github.manasmods.tensura.ability.skill.unique.CommanderSkill.
package io.github.manasmods.tensura.ability.skill.unique;

import io.github.manasmods.tensura.ability.skill.Skill;

public class CommanderSkill extends Skill {
    public static final Config CONFIG = new Config();

    public CommanderSkill() {
        super(SkillType.UNIQUE);
    }

    public static class Config {
        public double inspireRadius = 20.0;
    }
}
