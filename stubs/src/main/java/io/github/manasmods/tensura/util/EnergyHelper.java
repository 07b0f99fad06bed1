// Stand-in for io.github.manasmods.tensura.util.EnergyHelper.
package io.github.manasmods.tensura.util;

import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public class EnergyHelper {
    public enum GainType {
        NORMAL
    }

    public static double getMaxEP(LivingEntity entity) {
        return getMaxMagicule(entity) + getMaxAura(entity);
    }

    public static double getMaxMagicule(LivingEntity entity) {
        AttributeInstance instance = entity.getAttribute(TensuraAttributes.MAX_MAGICULE);
        return instance != null ? instance.getValue() : storage(entity).getMaxMagicule();
    }

    public static double getMaxAura(LivingEntity entity) {
        AttributeInstance instance = entity.getAttribute(TensuraAttributes.MAX_AURA);
        return instance != null ? instance.getValue() : storage(entity).getMaxAura();
    }

    public static void setMaxMagicule(LivingEntity entity, double value) {
        if (!setBase(entity, TensuraAttributes.MAX_MAGICULE, value)) storage(entity).setMaxMagicule(value);
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        existence.setMagicule(Math.min(existence.getMagicule(), getMaxMagicule(entity)));
        existence.markDirty();
    }

    public static void setMaxAura(LivingEntity entity, double value) {
        if (!setBase(entity, TensuraAttributes.MAX_AURA, value)) storage(entity).setMaxAura(value);
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        existence.setAura(Math.min(existence.getAura(), getMaxAura(entity)));
        existence.markDirty();
    }

    public static void gainMagicule(LivingEntity entity, double amount, GainType type) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        existence.setMagicule(Math.min(existence.getMagicule() + amount, getMaxMagicule(entity)));
        existence.markDirty();
    }

    public static void gainAura(LivingEntity entity, double amount, GainType type) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        existence.setAura(Math.min(existence.getAura() + amount, getMaxAura(entity)));
        existence.markDirty();
    }

    private static boolean setBase(LivingEntity entity, Holder<Attribute> attribute, double value) {
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance == null) return false;
        double old = instance.getBaseValue();
        instance.setBaseValue(value);
        TensuraEntityEvents.ATTRIBUTE_BASE_CHANGE_EVENT.invoker().onChange(entity, instance, old, value);
        return true;
    }

    private static TensuraStorages.EntityStorage storage(LivingEntity entity) {
        return (TensuraStorages.EntityStorage) TensuraStorages.getExistenceFrom(entity);
    }
}
