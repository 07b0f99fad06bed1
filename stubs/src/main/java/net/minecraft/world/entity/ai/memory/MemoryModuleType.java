// Stand-in for net.minecraft.world.entity.ai.memory.MemoryModuleType.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.PositionTracker;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = register("attack_target");
    public static final MemoryModuleType<Boolean> ATTACK_COOLING_DOWN = register("attack_cooling_down");
    public static final MemoryModuleType<WalkTarget> WALK_TARGET = register("walk_target");
    public static final MemoryModuleType<PositionTracker> LOOK_TARGET = register("look_target");
    public static final MemoryModuleType<Long> CANT_REACH_WALK_TARGET_SINCE = register("cant_reach_walk_target_since");
    public static final MemoryModuleType<LivingEntity> HURT_BY_ENTITY = register("hurt_by_entity");
    public static final MemoryModuleType<Long> LAST_SLEPT = register("last_slept");
    public static final MemoryModuleType<Long> LAST_WOKEN = register("last_woken");

    private final String name;

    private MemoryModuleType(String name) {
        this.name = name;
    }

    /**
     * Registers nothing and keeps no codec; the game adds each type to the memory module registry.
     */
    private static <U> MemoryModuleType<U> register(String name) {
        return new MemoryModuleType<>("minecraft:" + name);
    }

    @Override
    public String toString() {
        return name;
    }
}
