// Stand-in for io.github.manasmods.manascore.skill.impl.SkillRegistry.
package io.github.manasmods.manascore.skill.impl;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.Registrar;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// The skill registry is a real Registry added to BuiltInRegistries.REGISTRY, so every
// DeferredRegister.create(modId, SkillRegistry.KEY) registers into it.
public class SkillRegistry {
    public static final ResourceKey<Registry<ManasSkill>> KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("manascore", "skills"));
    private static final Registry<ManasSkill> REGISTRY = createRegistry();
    public static final Registrar<ManasSkill> SKILLS = DeferredRegister.create("manascore", KEY).getRegistrar();

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Registry<ManasSkill> createRegistry() {
        MappedRegistry<ManasSkill> registry = new MappedRegistry<>(KEY);
        Registry.register((Registry) BuiltInRegistries.REGISTRY, KEY.location(), registry);
        return registry;
    }

    public static ResourceLocation getId(ManasSkill skill) {
        return REGISTRY.getKey(skill);
    }
}
