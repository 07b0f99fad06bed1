// Stand-in for net.minecraft.world.entity.ai.memory.WalkTarget.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.behavior.PositionTracker;

/**
 * Only the tracker can be read back; the game also exposes speed and distance.
 */
public class WalkTarget {
    private final PositionTracker target;
    private final float speedModifier;
    private final int closeEnoughDist;

    public WalkTarget(Entity entity, float speedModifier, int closeEnoughDist) {
        this(new EntityTracker(entity, false), speedModifier, closeEnoughDist);
    }

    public WalkTarget(PositionTracker target, float speedModifier, int closeEnoughDist) {
        this.target = target;
        this.speedModifier = speedModifier;
        this.closeEnoughDist = closeEnoughDist;
    }

    public PositionTracker getTarget() {
        return target;
    }
}
