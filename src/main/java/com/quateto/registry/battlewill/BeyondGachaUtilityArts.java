/*
 * Holds the mod's battlewill arts, such as fusion_art, in a deferred skill register under
 * beyond_gacha_c. init must run during setup for them to be registered.
 */
package com.quateto.registry.battlewill;

import com.quateto.ability.battlewill.utility.FusionArt;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;

public class BeyondGachaUtilityArts {
    public static final DeferredRegister<ManasSkill> ARTS = DeferredRegister.create("beyond_gacha_c", SkillRegistry.KEY);

    /**
     * The supplier can be resolved only after init has registered ARTS.
     */
    public static final RegistrySupplier<FusionArt> FUSION_ART = ARTS.register("fusion_art", FusionArt::new);

    public static void init() {
        ARTS.register();
    }
}
