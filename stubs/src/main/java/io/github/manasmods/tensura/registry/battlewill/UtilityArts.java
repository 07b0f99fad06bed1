// Stand-in for io.github.manasmods.tensura.registry.battlewill.UtilityArts.
package io.github.manasmods.tensura.registry.battlewill;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.ability.battlewill.Battlewill;

public class UtilityArts {
    private static final DeferredRegister<ManasSkill> ARTS = DeferredRegister.create("tensura", SkillRegistry.KEY);

    public static final RegistrySupplier<Battlewill> AIR_FLIGHT = ARTS.register("air_flight", () -> new Battlewill());
    public static final RegistrySupplier<Battlewill> BATTLEWILL = ARTS.register("battlewill", () -> new Battlewill());
    public static final RegistrySupplier<Battlewill> DIAMOND_PATH = ARTS.register("diamond_path",
            () -> new Battlewill());
    public static final RegistrySupplier<Battlewill> FORMHIDE = ARTS.register("formhide", () -> new Battlewill());
    public static final RegistrySupplier<Battlewill> HAZE = ARTS.register("haze", () -> new Battlewill());
    public static final RegistrySupplier<Battlewill> INSTANT_MOVE = ARTS.register("instant_move",
            () -> new Battlewill());
    public static final RegistrySupplier<Battlewill> VIOLENT_BREAK = ARTS.register("violent_break",
            () -> new Battlewill());

    static {
        ARTS.register();
    }
}
