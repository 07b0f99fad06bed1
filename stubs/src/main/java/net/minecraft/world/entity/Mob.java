// Stand-in for net.minecraft.world.entity.Mob (SKELETON: not yet written).
package net.minecraft.world.entity;

public class Mob {
}
