// Stand-in for net.minecraft.world.entity.monster.Enemy (SKELETON: not yet written).
package net.minecraft.world.entity.monster;

public class Enemy {
}
