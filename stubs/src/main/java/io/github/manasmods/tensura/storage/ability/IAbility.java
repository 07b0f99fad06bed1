// Stand-in for io.github.manasmods.tensura.storage.ability.IAbility.
package io.github.manasmods.tensura.storage.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import java.util.List;

public interface IAbility {
    List<AbilitySlot> getAbilitySlots();

    void setAbilitySlot(int slot, ManasSkill skill, int mode);
}
