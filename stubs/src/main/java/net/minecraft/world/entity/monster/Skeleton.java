// Stand-in for net.minecraft.world.entity.monster.Skeleton (the target of the shipped quests).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Skeleton extends PathfinderMob implements Enemy {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }
}
