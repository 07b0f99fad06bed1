// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        // The change callback is empty here; the game passes the map's own handler, which records
        // the changed instance for syncing.
        return attributes.computeIfAbsent(attribute, a -> supplier.createInstance(changed -> { }, a));
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute) != null || supplier.hasAttribute(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.getValue() : supplier.getValue(attribute);
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.getBaseValue() : supplier.getBaseValue(attribute);
    }

    /**
     * The game saves only instances already created, with their modifiers; this writes id and base
     * for every supplier attribute and never writes modifiers.
     */
    public ListTag save() {
        ListTag list = new ListTag();
        for (Holder<Attribute> attribute : supplier.attributes()) {
            CompoundTag tag = new CompoundTag();
            tag.putString("id", BuiltInRegistries.ATTRIBUTE.getKey(attribute.value()).toString());
            tag.putDouble("base", getBaseValue(attribute));
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        for (Tag entry : list) {
            for (Holder<Attribute> attribute : supplier.attributes()) {
                if (BuiltInRegistries.ATTRIBUTE.getKey(attribute.value()).toString().equals(((CompoundTag) entry).getString("id"))) {
                    getInstance(attribute).setBaseValue(((CompoundTag) entry).getDouble("base"));
                }
            }
        }
    }
}
