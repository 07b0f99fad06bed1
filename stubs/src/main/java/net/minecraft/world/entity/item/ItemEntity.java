// Stand-in for net.minecraft.world.entity.item.ItemEntity (SKELETON: not yet written).
package net.minecraft.world.entity.item;

public class ItemEntity {
}
