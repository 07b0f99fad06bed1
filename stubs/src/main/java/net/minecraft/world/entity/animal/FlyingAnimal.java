// Stand-in for net.minecraft.world.entity.animal.FlyingAnimal (SKELETON: not yet written).
package net.minecraft.world.entity.animal;

public class FlyingAnimal {
}
