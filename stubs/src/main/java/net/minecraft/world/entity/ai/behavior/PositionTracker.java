// Stand-in for net.minecraft.world.entity.ai.behavior.PositionTracker.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.phys.Vec3;

public interface PositionTracker {
    Vec3 currentPosition();
}
