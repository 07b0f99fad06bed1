// Stand-in for io.github.manasmods.tensura.registry.entity.MonsterEntityTypes.
package io.github.manasmods.tensura.registry.entity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import io.github.manasmods.tensura.entity.monster.DirewolfEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MonsterEntityTypes {
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create("tensura", Registries.ENTITY_TYPE);

    public static final RegistrySupplier<EntityType<DirewolfEntity>> DIREWOLF = ENTITIES.register("direwolf",
            () -> EntityType.Builder.of(DirewolfEntity::new, MobCategory.CREATURE).sized(1.0F, 1.2F).build("tensura:direwolf"));

    static {
        ENTITIES.register();
    }
}
