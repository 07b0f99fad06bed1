// Stand-in for io.github.manasmods.tensura.damage.TensuraDamageTypes.
package io.github.manasmods.tensura.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class TensuraDamageTypes {
    public static final ResourceKey<DamageType> BLACK_FLAME = key("black_flame");
    public static final ResourceKey<DamageType> ENERGY_SOURCE_LOST = key("energy_source_lost");
    public static final ResourceKey<DamageType> FIRE_ELEMENTAL = key("fire_elemental");
    public static final ResourceKey<DamageType> LIGHTNING_ELEMENTAL = key("lightning_elemental");
    public static final ResourceKey<DamageType> SUFFOCATE = key("suffocate");
    public static final ResourceKey<DamageType> WATER_ELEMENTAL = key("water_elemental");
    public static final ResourceKey<DamageType> WIND_ELEMENTAL = key("wind_elemental");

    public static DamageSource getDamageSource(Level level, ResourceKey<DamageType> type) {
        return level.damageSources().source(type);
    }

    public static DamageSource getEntityDamageSource(Level level, ResourceKey<DamageType> type, Entity entity) {
        return level.damageSources().source(type, entity);
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("tensura", name));
    }
}
