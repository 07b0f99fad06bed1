// Stand-in for net.minecraft.world.item.ArmorMaterials.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public final class ArmorMaterials {
    /**
     * A direct holder, not a registered one.
     */
    public static final Holder<ArmorMaterial> IRON = Holder.direct(new ArmorMaterial());

    private ArmorMaterials() {
    }
}
