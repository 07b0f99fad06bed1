// Stand-in for io.github.manasmods.tensura.storage.Alignment.
package io.github.manasmods.tensura.storage;

import net.minecraft.world.entity.LivingEntity;

public enum Alignment {
    HUMAN,
    MAJIN,
    MONSTER;

    // Living creatures lose air to suffocating flames.
    public static boolean shouldConsumeAir(LivingEntity entity) {
        return entity != null && entity.isAlive();
    }
}
