// Stand-in for dev.architectury.registry.level.entity.EntityAttributeRegistry.
package dev.architectury.registry.level.entity;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public final class EntityAttributeRegistry {
    private EntityAttributeRegistry() {
    }

    // The entity type must already be registered (as on Fabric).
    public static void register(Supplier<? extends EntityType<? extends LivingEntity>> type,
                                Supplier<AttributeSupplier.Builder> attribute) {
        DefaultAttributes.register(type.get(), attribute.get().build());
    }
}
