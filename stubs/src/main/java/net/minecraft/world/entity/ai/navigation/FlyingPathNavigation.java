// Stand-in for net.minecraft.world.entity.ai.navigation.FlyingPathNavigation (SKELETON: not yet written).
package net.minecraft.world.entity.ai.navigation;

public class FlyingPathNavigation {
}
