// Stand-in for io.github.manasmods.tensura.ability.skill.extra.BlackLightningSkill.
package io.github.manasmods.tensura.ability.skill.extra;

import io.github.manasmods.tensura.ability.skill.Skill;

public class BlackLightningSkill extends Skill {
    public static final Config CONFIG = new Config();

    public BlackLightningSkill() {
        super(SkillType.EXTRA);
    }

    public static class Config {
        public float blastLightningDamage = 100.0F;
        public float blastMagicDamage = 50.0F;
        public int blastRange = 30;
    }
}
