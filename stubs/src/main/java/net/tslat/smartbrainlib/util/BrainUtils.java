// Stand-in for net.tslat.smartbrainlib.util.BrainUtils.
package net.tslat.smartbrainlib.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public final class BrainUtils {
    private BrainUtils() {
    }

    public static <T> T getMemory(LivingEntity entity, MemoryModuleType<T> memory) {
        return entity.getBrain().getMemory(memory).orElse(null);
    }

    public static <T> void setMemory(LivingEntity entity, MemoryModuleType<T> memory, T value) {
        entity.getBrain().setMemory(memory, value);
    }

    public static boolean hasMemory(LivingEntity entity, MemoryModuleType<?> memory) {
        return entity.getBrain().hasMemoryValue(memory);
    }

    public static void clearMemory(LivingEntity entity, MemoryModuleType<?> memory) {
        clearMemory(entity.getBrain(), memory);
    }

    public static void clearMemory(Brain<?> brain, MemoryModuleType<?> memory) {
        brain.eraseMemory(memory);
    }

    // Clears only the listed memories (none when called without any).
    public static void clearMemories(LivingEntity entity, MemoryModuleType<?>... memories) {
        for (MemoryModuleType<?> memory : memories) {
            clearMemory(entity, memory);
        }
    }

    public static LivingEntity getTargetOfEntity(LivingEntity entity) {
        return getMemory(entity, MemoryModuleType.ATTACK_TARGET);
    }

    public static void setTargetOfEntity(LivingEntity entity, LivingEntity target) {
        // Only the ATTACK_TARGET memory changes; SmartBrainLib also calls Mob.setTarget when the
        // entity is a Mob.
        if (target == null) {
            clearMemory(entity, MemoryModuleType.ATTACK_TARGET);
        } else {
            setMemory(entity, MemoryModuleType.ATTACK_TARGET, target);
        }
    }
}
