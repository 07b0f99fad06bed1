// Stand-in for io.github.manasmods.tensura.registry.effect.TensuraMobEffects.
package io.github.manasmods.tensura.registry.effect;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TensuraMobEffects {
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create("tensura",
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("mob_effect")));

    public static final RegistrySupplier<MobEffect> ALLY_BOOST = register("ally_boost", MobEffectCategory.BENEFICIAL, 0xF2C94C);
    public static final RegistrySupplier<MobEffect> AURA_SWORD = register("aura_sword", MobEffectCategory.BENEFICIAL, 0xF5F5F5);
    public static final RegistrySupplier<MobEffect> BEAST_TRANSFORMATION = register("beast_transformation", MobEffectCategory.BENEFICIAL, 0x8B5A2B);
    public static final RegistrySupplier<MobEffect> DRAGON_MODE = register("dragon_mode", MobEffectCategory.BENEFICIAL, 0x2E8B57);
    public static final RegistrySupplier<MobEffect> FATAL_POISON = register("fatal_poison", MobEffectCategory.HARMFUL, 0x4B0082);
    public static final RegistrySupplier<MobEffect> INSPIRATION = register("inspiration", MobEffectCategory.BENEFICIAL, 0xFFD700);
    public static final RegistrySupplier<MobEffect> MAGICULE_REGENERATION = register("magicule_regeneration", MobEffectCategory.BENEFICIAL, 0x1E90FF);
    public static final RegistrySupplier<MobEffect> MOVEMENT_INTERFERENCE = register("movement_interference", MobEffectCategory.HARMFUL, 0x708090, -1.0);
    public static final RegistrySupplier<MobEffect> OGRE_BERSERKER = register("ogre_berserker", MobEffectCategory.BENEFICIAL, 0xB22222);
    public static final RegistrySupplier<MobEffect> OGRE_GUILLOTINE = register("ogre_guillotine", MobEffectCategory.BENEFICIAL, 0x800000);
    public static final RegistrySupplier<MobEffect> PARALYSIS = register("paralysis", MobEffectCategory.HARMFUL, 0xFFFF66, -1.0);
    public static final RegistrySupplier<MobEffect> PRESENCE_CONCEALMENT = register("presence_concealment", MobEffectCategory.BENEFICIAL, 0x2F4F4F);

    static {
        EFFECTS.register();
    }

    public static Holder<MobEffect> getReference(RegistrySupplier<MobEffect> effect) {
        return effect.getRegistrar().getHolder(effect.getKey());
    }

    private static RegistrySupplier<MobEffect> register(String name, MobEffectCategory category, int color) {
        return EFFECTS.register(name, () -> new MobEffect(category, color) {
        });
    }

    // Paralysis and movement interference hold their target in place while they last.
    private static RegistrySupplier<MobEffect> register(String name, MobEffectCategory category, int color, double speed) {
        return EFFECTS.register(name, () -> new MobEffect(category, color) {
        }.addAttributeModifier(Attributes.MOVEMENT_SPEED, ResourceLocation.fromNamespaceAndPath("tensura", name), speed, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }
}
