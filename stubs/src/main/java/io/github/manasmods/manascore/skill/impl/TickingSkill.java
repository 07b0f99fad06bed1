// Stand-in for io.github.manasmods.manascore.skill.impl.TickingSkill.
package io.github.manasmods.manascore.skill.impl;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.Skills;
import io.github.manasmods.manascore.storage.impl.StorageManager;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;

// A skill being held down; duration counts the ticks it has been held.
public class TickingSkill {
    private final ManasSkill skill;
    private final int mode;
    private final int keyNumber;
    private int duration;

    public TickingSkill(ManasSkill skill, int mode, int keyNumber) {
        this.skill = skill;
        this.mode = mode;
        this.keyNumber = keyNumber;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public int getDuration() {
        return duration;
    }

    int getMode() {
        return mode;
    }

    int getKeyNumber() {
        return keyNumber;
    }

    // False once the skill is gone, can't be used, reached its max held time or onHeld says stop.
    public boolean tick(Skills storage, LivingEntity entity) {
        Optional<ManasSkillInstance> optional = storage.getSkill(skill);
        if (optional.isEmpty()) {
            return false;
        }
        ManasSkillInstance instance = optional.get();
        if (duration >= instance.getMaxHeldTime(entity) || !instance.canInteractSkill(entity)) {
            return false;
        }
        return instance.onHeld(entity, duration++, mode);
    }

    public static void addTickingSkill(LivingEntity entity, ManasSkill skill, int mode, int keyNumber) {
        SkillStorage storage = StorageManager.getStorage(entity, SkillStorage.getKey());
        if (storage != null) {
            storage.heldSkills.removeIf(held -> held.skill == skill);
            storage.heldSkills.add(new TickingSkill(skill, mode, keyNumber));
        }
    }

    public static boolean isTickingSkill(LivingEntity entity, ManasSkill skill) {
        SkillStorage storage = StorageManager.getStorage(entity, SkillStorage.getKey());
        return storage != null && storage.heldSkills.stream().anyMatch(held -> held.skill == skill);
    }
}
