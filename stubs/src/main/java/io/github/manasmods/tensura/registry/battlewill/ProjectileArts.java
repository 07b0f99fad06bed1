// Stand-in for io.github.manasmods.tensura.registry.battlewill.ProjectileArts.
package io.github.manasmods.tensura.registry.battlewill;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.ability.battlewill.Battlewill;

public class ProjectileArts {
    private static final DeferredRegister<ManasSkill> ARTS = DeferredRegister.create("tensura", SkillRegistry.KEY);

    public static final RegistrySupplier<Battlewill> MAGIC_BULLET = ARTS.register("magic_bullet",
            () -> new Battlewill());
    public static final RegistrySupplier<Battlewill> OGRE_FLAME = ARTS.register("ogre_flame", () -> new Battlewill());
    public static final RegistrySupplier<Battlewill> OGRE_SWORD_CANNON = ARTS.register("ogre_sword_cannon",
            () -> new Battlewill());

    static {
        ARTS.register();
    }
}
