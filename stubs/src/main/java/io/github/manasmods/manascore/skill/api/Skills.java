// Stand-in for io.github.manasmods.manascore.skill.api.Skills.
package io.github.manasmods.manascore.skill.api;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

// The skills learned by one entity.
public interface Skills {
    Collection<ManasSkillInstance> getLearnedSkills();

    Optional<ManasSkillInstance> getSkill(ManasSkill skill);

    boolean learnSkill(ManasSkillInstance instance);

    // Presses the skill and keeps it held (ticking) until released.
    boolean startHoldSkill(ManasSkillInstance instance, int keyNumber, int mode);

    void checkAndMarkDirty(ManasSkillInstance instance);

    void markDirty();

    void save(CompoundTag data);

    void load(CompoundTag data);
}
