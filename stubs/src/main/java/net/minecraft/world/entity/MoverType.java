// Stand-in for net.minecraft.world.entity.MoverType.
package net.minecraft.world.entity;

/**
 * Only SELF exists here; Minecraft has more mover types.
 */
public enum MoverType {
    SELF
}
