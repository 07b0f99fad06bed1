// Stand-in for io.github.manasmods.tensura.registry.skill.IntrinsicSkills.
package io.github.manasmods.tensura.registry.skill;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.impl.SkillRegistry;
import io.github.manasmods.tensura.ability.skill.Skill;

public class IntrinsicSkills {
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create("tensura", SkillRegistry.KEY);

    public static final RegistrySupplier<Skill> BEAST_TRANSFORMATION = SKILLS.register("beast_transformation",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> DIVINE_KI_RELEASE = SKILLS.register("divine_ki_release",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> DRAGON_EAR = SKILLS.register("dragon_ear",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> DRAGON_EYE = SKILLS.register("dragon_eye",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> DRAGON_MODE = SKILLS.register("dragon_mode",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> DRAGON_SKIN = SKILLS.register("dragon_skin",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> EARTH_TRANSFORM = SKILLS.register("earth_transform",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> FLAME_BREATH = SKILLS.register("flame_breath",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> OGRE_BERSERKER = SKILLS.register("ogre_berserker",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> SCALE_ARMOR = SKILLS.register("scale_armor",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> THUNDER_BREATH = SKILLS.register("thunder_breath",
            () -> new Skill(Skill.SkillType.INTRINSIC));
    public static final RegistrySupplier<Skill> WATER_TRANSFORM = SKILLS.register("water_transform",
            () -> new Skill(Skill.SkillType.INTRINSIC));

    static {
        SKILLS.register();
    }
}
