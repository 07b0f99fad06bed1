/*
 * Holds the mod's unique skills, with magewolves as the entry, in a deferred skill register under
 * beyond_gacha_c. init registers them and must run before MAGEWOLVES_SKILL is resolved.
 */
package com.quateto.registry.skill;

import com.quateto.ability.skill.unique.MagewolvesSkill;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;

public class BeyondGachaUniqueSkills {
    public static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create("beyond_gacha_c", SkillRegistry.KEY);

    public static final RegistrySupplier<MagewolvesSkill> MAGEWOLVES_SKILL = SKILLS.register("magewolves", MagewolvesSkill::new);

    public static void init() {
        SKILLS.register();
    }
}
