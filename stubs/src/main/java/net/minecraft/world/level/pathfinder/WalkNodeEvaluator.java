// Stand-in for net.minecraft.world.level.pathfinder.WalkNodeEvaluator (plain: everything is open).
package net.minecraft.world.level.pathfinder;

public class WalkNodeEvaluator extends NodeEvaluator {
    protected PathType getCachedPathType(int x, int y, int z) {
        return PathType.OPEN;
    }
}
