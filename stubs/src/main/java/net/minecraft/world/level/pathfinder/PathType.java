// Stand-in for net.minecraft.world.level.pathfinder.PathType.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED,
    OPEN,
    WALKABLE
}
