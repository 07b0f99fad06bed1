// Stand-in for net.minecraft.world.level.pathfinder.NodeEvaluator (plain).
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;

public abstract class NodeEvaluator {
    protected PathfindingContext currentContext;
    protected Mob mob;

    public void done() {
        this.currentContext = null;
        this.mob = null;
    }
}
