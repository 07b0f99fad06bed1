package com.quateto.entity.ai;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class NpcWalkNodeEvaluator extends WalkNodeEvaluator {
    // Тип пути блока из кэша для заданного моба.
    public PathType getCachedBlockType(Mob mob, int x, int y, int z) {
        // The mob is set first so the parent lookup is evaluated for that mob.
        this.mob = mob;
        return super.getCachedPathType(x, y, z);
    }

    // Контекст поиска пути сохраняется и после завершения.
    public void done() {
        PathfindingContext context = this.currentContext;
        super.done();
        // The saved context is put back after super.done(), so getCachedBlockType still has one
        // later.
        this.currentContext = context;
    }
}
