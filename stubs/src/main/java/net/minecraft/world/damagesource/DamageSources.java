// Stand-in for net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        // Falls back to a new empty registry, unlike the game, which throws when the damage type
        // registry is absent.
        this.damageTypes = registryAccess.<DamageType>registry(Registries.DAMAGE_TYPE)
                .orElseGet(() -> new MappedRegistry<>(Registries.DAMAGE_TYPE));
    }

    // Damage types are data-driven in the game; types missing from the registry are added with defaults.
    private Holder<DamageType> type(ResourceKey<DamageType> key) {
        return damageTypes.getHolder(key)
                .<Holder<DamageType>>map(h -> h)
                .orElseGet(() -> Registry.registerForHolder(damageTypes, key.location(),
                        new DamageType(key.location().getPath(), 0.1F)));
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(type(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(type(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        return new DamageSource(type(key), directEntity, causingEntity);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource arrow(AbstractArrow arrow, Entity owner) {
        return source(DamageTypes.ARROW, arrow, owner);
    }
}
