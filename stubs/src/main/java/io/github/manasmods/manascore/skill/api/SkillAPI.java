// Stand-in for io.github.manasmods.manascore.skill.api.SkillAPI.
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.manascore.storage.impl.StorageManager;

import net.minecraft.world.entity.LivingEntity;

public final class SkillAPI {
    private SkillAPI() {
    }

    public static Skills getSkillsFrom(LivingEntity entity) {
        return StorageManager.getStorage(entity, SkillStorage.getKey());
    }
}
