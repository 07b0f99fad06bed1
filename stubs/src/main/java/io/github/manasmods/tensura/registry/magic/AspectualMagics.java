// Stand-in for io.github.manasmods.tensura.registry.magic.AspectualMagics.
package io.github.manasmods.tensura.registry.magic;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.ability.magic.Magic;

public class AspectualMagics {
    private static final DeferredRegister<ManasSkill> MAGICS = DeferredRegister.create("tensura", SkillRegistry.KEY);

    public static final RegistrySupplier<Magic> ANTIDOTE = MAGICS.register("antidote", () -> new Magic(20));
    public static final RegistrySupplier<Magic> EARTH_WALL = MAGICS.register("earth_wall", () -> new Magic(20));
    public static final RegistrySupplier<Magic> FULL_RECOVERY = MAGICS.register("full_recovery", () -> new Magic(20));
    public static final RegistrySupplier<Magic> HEALING = MAGICS.register("healing", () -> new Magic(20));
    public static final RegistrySupplier<Magic> HEALING_RAIN = MAGICS.register("healing_rain", () -> new Magic(20));
    public static final RegistrySupplier<Magic> HEALTHCARE = MAGICS.register("healthcare", () -> new Magic(20));
    public static final RegistrySupplier<Magic> ICE_BREAKER = MAGICS.register("ice_breaker", () -> new Magic(20));
    public static final RegistrySupplier<Magic> ICICLE_LANCE = MAGICS.register("icicle_lance", () -> new Magic(20));
    public static final RegistrySupplier<Magic> ICICLE_RAIN = MAGICS.register("icicle_rain", () -> new Magic(20));
    public static final RegistrySupplier<Magic> LIQUIDIZE = MAGICS.register("liquidize", () -> new Magic(20));
    public static final RegistrySupplier<Magic> RECOVERY = MAGICS.register("recovery", () -> new Magic(20));
    public static final RegistrySupplier<Magic> WATER_CUTTER = MAGICS.register("water_cutter", () -> new Magic(20));
    public static final RegistrySupplier<Magic> WATER_JAIL = MAGICS.register("water_jail", () -> new Magic(20));

    static {
        MAGICS.register();
    }
}
