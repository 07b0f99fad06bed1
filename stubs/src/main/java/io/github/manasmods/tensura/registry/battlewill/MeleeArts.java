// Stand-in for io.github.manasmods.tensura.registry.battlewill.MeleeArts.
package io.github.manasmods.tensura.registry.battlewill;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.ability.battlewill.Battlewill;

public class MeleeArts {
    private static final DeferredRegister<ManasSkill> ARTS = DeferredRegister.create("tensura", SkillRegistry.KEY);

    public static final RegistrySupplier<Battlewill> AURA_SWORD = ARTS.register("aura_sword", () -> new Battlewill());
    public static final RegistrySupplier<Battlewill> HEAVY_SLASH = ARTS.register("heavy_slash", () -> new Battlewill());
    public static final RegistrySupplier<Battlewill> OGRE_SWORD_GUILLOTINE = ARTS.register("ogre_sword_guillotine",
            () -> new Battlewill());

    static {
        ARTS.register();
    }
}
