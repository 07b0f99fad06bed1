// Stand-in for io.github.manasmods.tensura.registry.skill.CommonSkills.
package io.github.manasmods.tensura.registry.skill;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.ability.skill.Skill;

public class CommonSkills {
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create("tensura", SkillRegistry.KEY);

    public static final RegistrySupplier<Skill> COERCION = SKILLS.register("coercion",
            () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistrySupplier<Skill> HYDRAULIC_PROPULSION = SKILLS.register("hydraulic_propulsion",
            () -> new Skill(Skill.SkillType.COMMON));
    public static final RegistrySupplier<Skill> SELF_REGENERATION = SKILLS.register("self_regeneration",
            () -> new Skill(Skill.SkillType.COMMON));

    static {
        SKILLS.register();
    }
}
