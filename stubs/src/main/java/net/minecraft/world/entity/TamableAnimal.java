// Stand-in for net.minecraft.world.entity.TamableAnimal (SKELETON: not yet written).
package net.minecraft.world.entity;

public class TamableAnimal {
}
