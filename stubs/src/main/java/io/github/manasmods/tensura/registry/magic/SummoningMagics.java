// Stand-in for io.github.manasmods.tensura.registry.magic.SummoningMagics.
package io.github.manasmods.tensura.registry.magic;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;

public class SummoningMagics {
    private static final DeferredRegister<ManasSkill> MAGICS = DeferredRegister.create("tensura", SkillRegistry.KEY);

    public static final RegistrySupplier<SpiritualMagic> SUMMON_MEDIUM_ELEMENTAL = MAGICS.register("summon_medium_elemental",
            () -> new SpiritualMagic(40));

    static {
        MAGICS.register();
    }
}
