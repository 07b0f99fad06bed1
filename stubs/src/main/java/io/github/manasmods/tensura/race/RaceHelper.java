// Stand-in for io.github.manasmods.tensura.race.RaceHelper.
package io.github.manasmods.tensura.race;

import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import net.minecraft.world.entity.LivingEntity;

public class RaceHelper {
    // Awakening marks the entity as a true demon lord (or true hero) in its existence.
    public static void awakening(LivingEntity entity, boolean hero) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        if (!hero) existence.setTrueDemonLord(true);
        existence.markDirty();
    }
}
