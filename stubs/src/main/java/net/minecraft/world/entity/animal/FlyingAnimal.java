// Stand-in for net.minecraft.world.entity.animal.FlyingAnimal.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    boolean isFlying();
}
