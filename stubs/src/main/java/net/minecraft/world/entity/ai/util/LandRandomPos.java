// Stand-in for net.minecraft.world.entity.ai.util.LandRandomPos.
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    // Picks a random spot around the mob; real terrain checks are not simulated.
    public static Vec3 getPos(PathfinderMob mob, int horizontalRange, int verticalRange) {
        RandomSource random = mob.getRandom();
        double dx = random.nextInt(2 * horizontalRange + 1) - horizontalRange;
        double dz = random.nextInt(2 * horizontalRange + 1) - horizontalRange;
        return new Vec3(mob.getX() + dx, mob.getY(), mob.getZ() + dz);
    }
}
