// Stand-in for io.github.manasmods.tensura.storage.Alignment.
package io.github.manasmods.tensura.storage;

import net.minecraft.world.entity.LivingEntity;

public enum Alignment {
    HUMAN,
    MAJIN,
    MONSTER;

    // Creatures that breathe lose air to suffocating flames; undead-like majin do not.
    public static boolean shouldConsumeAir(LivingEntity entity) {
        return entity != null && entity.isAlive() && !entity.canBreatheUnderwater();
    }
}
