// Stand-in for io.github.manasmods.tensura.ability.skill.extra.BlackFlameSkill.
package io.github.manasmods.tensura.ability.skill.extra;

import io.github.manasmods.tensura.ability.skill.Skill;

public class BlackFlameSkill extends Skill {
    public static final Config BASE_CONFIG = new Config();

    public BlackFlameSkill() {
        super(SkillType.EXTRA);
    }

    public static class Config {
        public Learning Learning = new Learning();

        public static class Learning {
            public double learningPointRequirement = 1000.0;
        }
    }
}
