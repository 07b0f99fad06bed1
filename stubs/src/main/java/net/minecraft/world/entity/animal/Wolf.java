// Stand-in for net.minecraft.world.entity.animal.Wolf (SKELETON: not yet written).
package net.minecraft.world.entity.animal;

public class Wolf {
}
