// Stand-in for io.github.manasmods.tensura.entity.projectile.magic.WindSphereProjectile.
package io.github.manasmods.tensura.entity.projectile.magic;

import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.entity.projectile.TensuraFlyingProjectile;
import io.github.manasmods.tensura.registry.entity.MiscEntityTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WindSphereProjectile extends TensuraFlyingProjectile {
    public WindSphereProjectile(EntityType<? extends WindSphereProjectile> type, Level level) {
        super(type, level);
        this.setElement(Element.WIND);
    }

    public WindSphereProjectile(Level level, LivingEntity owner) {
        this(MiscEntityTypes.WIND_SPHERE.get(), level);
        this.setOwner(owner);
    }

    @Override
    public ResourceKey<DamageType> getDamageType() {
        return TensuraDamageTypes.WIND_ELEMENTAL;
    }
}
