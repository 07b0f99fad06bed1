// Stand-in for io.github.manasmods.tensura.registry.skill.UniqueSkills.
package io.github.manasmods.tensura.registry.skill;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.unique.CommanderSkill;
import io.github.manasmods.tensura.ability.skill.unique.GuardianSkill;

public class UniqueSkills {
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create("tensura", SkillRegistry.KEY);

    public static final RegistrySupplier<CommanderSkill> COMMANDER = SKILLS.register("commander",
            () -> new CommanderSkill());
    public static final RegistrySupplier<Skill> COOK = SKILLS.register("cook", () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistrySupplier<Skill> DIVINE_BERSERKER = SKILLS.register("divine_berserker",
            () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistrySupplier<Skill> GOURMET = SKILLS.register("gourmet",
            () -> new Skill(Skill.SkillType.UNIQUE));
    public static final RegistrySupplier<GuardianSkill> GUARDIAN = SKILLS.register("guardian",
            () -> new GuardianSkill());
    public static final RegistrySupplier<Skill> TUNER = SKILLS.register("tuner",
            () -> new Skill(Skill.SkillType.UNIQUE));

    static {
        SKILLS.register();
    }
}
