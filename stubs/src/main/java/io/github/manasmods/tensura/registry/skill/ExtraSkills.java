// Stand-in for io.github.manasmods.tensura.registry.skill.ExtraSkills.
package io.github.manasmods.tensura.registry.skill;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.ability.skill.MagicElementalTransformSkill;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.extra.BlackFlameSkill;
import io.github.manasmods.tensura.ability.skill.extra.BlackLightningSkill;
import io.github.manasmods.tensura.ability.skill.extra.MagicFlameTransformSkill;
import net.minecraft.world.entity.LivingEntity;

public class ExtraSkills {
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create("tensura", SkillRegistry.KEY);

    public static final RegistrySupplier<Skill> ALL_SEEING_EYE = SKILLS.register("all_seeing_eye",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<BlackFlameSkill> BLACK_FLAME = SKILLS.register("black_flame",
            () -> new BlackFlameSkill());
    public static final RegistrySupplier<BlackLightningSkill> BLACK_LIGHTNING = SKILLS.register("black_lightning",
            () -> new BlackLightningSkill());
    public static final RegistrySupplier<Skill> DEMON_LORD_HAKI = SKILLS.register("demon_lord_haki",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> EARTH_DOMINATION = SKILLS.register("earth_domination",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> EARTH_MANIPULATION = SKILLS.register("earth_manipulation",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> FLAME_DOMINATION = SKILLS.register("flame_domination",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> FLAME_MANIPULATION = SKILLS.register("flame_manipulation",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> GODWOLF_SENSE = SKILLS.register("godwolf_sense",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> GRAVITY_MANIPULATION = SKILLS.register("gravity_manipulation",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> HAKI = SKILLS.register("haki", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> INFINITE_REGENERATION = SKILLS.register("infinite_regeneration",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> LAW_MANIPULATION = SKILLS.register("law_manipulation",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> LIGHTNING_DOMINATION = SKILLS.register("lightning_domination",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> LIGHTNING_MANIPULATION = SKILLS.register("lightning_manipulation",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<MagicElementalTransformSkill> MAGIC_EARTH_TRANSFORM = SKILLS.register("magic_earth_transform",
            () -> new MagicElementalTransformSkill(Element.EARTH));
    public static final RegistrySupplier<MagicFlameTransformSkill> MAGIC_FLAME_TRANSFORM = SKILLS.register("magic_flame_transform",
            () -> new MagicFlameTransformSkill());
    public static final RegistrySupplier<Skill> MAGIC_SENSE = SKILLS.register("magic_sense",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<MagicElementalTransformSkill> MAGIC_WATER_TRANSFORM = SKILLS.register("magic_water_transform",
            () -> new MagicElementalTransformSkill(Element.WATER));
    public static final RegistrySupplier<MagicElementalTransformSkill> MAGIC_WIND_TRANSFORM = SKILLS.register("magic_wind_transform",
            () -> new MagicElementalTransformSkill(Element.WIND));
    public static final RegistrySupplier<Skill> MANA_MANIPULATION = SKILLS.register("mana_manipulation",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> MORTAL_FEAR = SKILLS.register("mortal_fear",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> MULTILAYER_BARRIER = SKILLS.register("multilayer_barrier",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> SAGE = SKILLS.register("sage", () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> SENSE_HEAT_SOURCE = SKILLS.register("sense_heat_source",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> SHADOW_MOTION = SKILLS.register("shadow_motion",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> SOUND_DOMINATION = SKILLS.register("sound_domination",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> SOUND_MANIPULATION = SKILLS.register("sound_manipulation",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> SPATIAL_MANIPULATION = SKILLS.register("spatial_manipulation",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> SPATIAL_MOTION = SKILLS.register("spatial_motion",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> THOUGHT_ACCELERATION = SKILLS.register("thought_acceleration",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> ULTRASPEED_REGENERATION = SKILLS.register("ultraspeed_regeneration",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> ULTRA_INSTINCT = SKILLS.register("ultra_instinct",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> UNIVERSAL_PERCEPTION = SKILLS.register("universal_perception",
            () -> new Skill(Skill.SkillType.EXTRA) {
                // Universal Perception is switched on and off
                @Override
                public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
                    return true;
                }
            });
    public static final RegistrySupplier<Skill> WATER_DOMINATION = SKILLS.register("water_domination",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> WATER_MANIPULATION = SKILLS.register("water_manipulation",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> WEATHER_DOMINATION = SKILLS.register("weather_domination",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> WIND_DOMINATION = SKILLS.register("wind_domination",
            () -> new Skill(Skill.SkillType.EXTRA));
    public static final RegistrySupplier<Skill> WIND_MANIPULATION = SKILLS.register("wind_manipulation",
            () -> new Skill(Skill.SkillType.EXTRA));

    static {
        SKILLS.register();
    }
}
