// Stand-in for io.github.manasmods.tensura.registry.skill.ResistanceSkills.
package io.github.manasmods.tensura.registry.skill;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.ability.skill.Skill;

public class ResistanceSkills {
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create("tensura", SkillRegistry.KEY);

    public static final RegistrySupplier<Skill> POISON_RESISTANCE = SKILLS.register("poison_resistance",
            () -> new Skill(Skill.SkillType.RESISTANCE));

    static {
        SKILLS.register();
    }
}
