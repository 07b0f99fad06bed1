// Stand-in for net.minecraft.world.level.pathfinder.PathfindingContext (plain).
package net.minecraft.world.level.pathfinder;

public class PathfindingContext {
}
