/*
 * Lists the three body slots gacha armor can use (chest, legs and feet), each mapped to its
 * vanilla equipment slot.
 */
package com.quateto.item;

import net.minecraft.world.entity.EquipmentSlot;

public enum GachaArmorSlot {
	CHESTPLATE(EquipmentSlot.CHEST),
	LEGGINGS(EquipmentSlot.LEGS),
	BOOTS(EquipmentSlot.FEET);

	private final EquipmentSlot vanillaSlot;

	GachaArmorSlot(EquipmentSlot vanillaSlot) {
		this.vanillaSlot = vanillaSlot;
	}

	public EquipmentSlot getVanillaSlot() {
		return vanillaSlot;
	}
}
