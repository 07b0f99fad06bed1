// Stand-in for io.github.manasmods.tensura.registry.entity.MiscEntityTypes.
package io.github.manasmods.tensura.registry.entity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.tensura.entity.magic.MagicCircle;
import io.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import io.github.manasmods.tensura.entity.magic.beam.BlackLightningBlastProjectile;
import io.github.manasmods.tensura.entity.magic.lightning.BlackLightningBolt;
import io.github.manasmods.tensura.entity.magic.misc.DeathTornadoEntity;
import io.github.manasmods.tensura.entity.projectile.magic.FlameSphereProjectile;
import io.github.manasmods.tensura.entity.projectile.magic.WindBladeProjectile;
import io.github.manasmods.tensura.entity.projectile.magic.WindSphereProjectile;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MiscEntityTypes {
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create("tensura", Registries.ENTITY_TYPE);

    public static final RegistrySupplier<EntityType<BlackLightningBlastProjectile>> BLACK_LIGHTNING_BLAST =
            register("black_lightning_blast", BlackLightningBlastProjectile::new, 1.0F, 1.0F);
    public static final RegistrySupplier<EntityType<BarrierEntity>> FLARE_CIRCLE = register("flare_circle", BarrierEntity::new, 1.0F, 1.0F);
    public static final RegistrySupplier<EntityType<MagicCircle>> MAGIC_CIRCLE = register("magic_circle", MagicCircle::new, 1.0F, 0.1F);
    public static final RegistrySupplier<EntityType<BlackLightningBolt>> BLACK_LIGHTNING_BOLT =
            register("black_lightning_bolt", BlackLightningBolt::new, 0.5F, 0.5F);
    public static final RegistrySupplier<EntityType<DeathTornadoEntity>> DEATH_TORNADO = register("death_tornado", DeathTornadoEntity::new, 2.0F, 4.0F);
    public static final RegistrySupplier<EntityType<WindBladeProjectile>> WIND_BLADE = register("wind_blade", WindBladeProjectile::new, 0.5F, 0.5F);
    public static final RegistrySupplier<EntityType<WindSphereProjectile>> WIND_SPHERE = register("wind_sphere", WindSphereProjectile::new, 1.0F, 1.0F);
    public static final RegistrySupplier<EntityType<FlameSphereProjectile>> FLAME_SPHERE = register("flame_sphere", FlameSphereProjectile::new, 1.0F, 1.0F);

    static {
        ENTITIES.register();
    }

    private static <T extends Entity> RegistrySupplier<EntityType<T>> register(String name, EntityType.EntityFactory<T> factory, float width, float height) {
        return ENTITIES.register(name, () -> EntityType.Builder.of(factory, MobCategory.MISC).sized(width, height).build("tensura:" + name));
    }
}
