/*
 * Reads values from a saved entity NBT compound. Spiritual health and EP come from the base values
 * of entries in the "attributes" list. The true-demon-lord flag is found by searching nested
 * compounds. Null or empty data gives 0 or false.
 */
package com.quateto.utils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * Helper methods reading values from saved entity NBT data.
 */
public class EntityDataUtil {
    public static double getSHPFromData(CompoundTag entityData) {
        if (entityData == null || entityData.isEmpty()) {
            return 0D;
        }
        double shp = 0D;

        ListTag dataAttributes = entityData.getList("attributes", Tag.TAG_COMPOUND);
        for (var attribute : dataAttributes) {
            String id = ((CompoundTag) attribute).getString("id");
            // If the id appears more than once, the last entry's base value wins; attribute
            // modifiers are not counted.
            if (id.equals("tensura:max_spiritual_health")) {
                shp = ((CompoundTag) attribute).getDouble("base");
            }
        }

        return shp;
    }

    public static boolean isTDLFromData(CompoundTag entityData) {
        if (entityData == null || entityData.isEmpty()) {
            return false;
        }

        return findBooleanRecursive(entityData, "trueDemonLord");
    }

    //Searches the tag and all nested compound tags for the boolean key
    private static boolean findBooleanRecursive(CompoundTag tag, String booleanId) {
        // Booleans are stored as byte tags, so a key holding another tag type is ignored.
        if (tag.contains(booleanId, Tag.TAG_BYTE)) {
            return tag.getBoolean(booleanId);
        }

        // Depth-first over compound children only. Compounds inside list tags are not searched,
        // and a false found at this level is returned without checking deeper tags.
        for (String key : tag.getAllKeys()) {
            Tag child = tag.get(key);

            if (child instanceof CompoundTag compoundChild) {
                if (findBooleanRecursive(compoundChild, booleanId)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static double getEPFromData(CompoundTag data) {
        if (data == null || data.isEmpty()) {
            return 0D;
        }
        double ep = 0D;

        ListTag dataAttributes = data.getList("attributes", Tag.TAG_COMPOUND);
        for (var attribute : dataAttributes) {
            String id = ((CompoundTag) attribute).getString("id");
            // EP is the sum of both bases; for example, max_aura 3000 and max_magicule 2000 give
            // 5000.
            if (id.equals("tensura:max_aura") || id.equals("tensura:max_magicule")) {
                ep += ((CompoundTag) attribute).getDouble("base");
            }
        }

        return ep;
    }
}
