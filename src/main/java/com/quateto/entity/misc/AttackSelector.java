/*
 * Builds a weighted random list from a fixed set of attack options, keeping only those unlocked at
 * the current EP, and stores it through the implementer's setter. Implementers supply the full
 * option list and the storage. The available options reflect only the most recent
 * refreshAttackOptions call, so it must run before they are read.
 */
package com.quateto.entity.misc;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.entity.LivingEntity;

public interface AttackSelector<E extends LivingEntity>{
    List<AttackOption<E>> getPossibleAttackOptions();
    /**
     * An option whose unlockEP equals currentEP is kept. For example, at currentEP 50 an option at
     * 50 stays and one at 50.5 is skipped. If nothing qualifies, an empty list is stored.
     */
    default void refreshAttackOptions(double currentEP) {
        SimpleWeightedRandomList.Builder<AttackOption<E>> availableOptionsBuilder = SimpleWeightedRandomList.builder();
        for (AttackOption<E> attackOption : this.getPossibleAttackOptions()) {
            if (attackOption.unlockEP > currentEP) continue;
            availableOptionsBuilder.add(attackOption, attackOption.optionWeight);
        }
        this.setAttackOptions(availableOptionsBuilder.build());
    }
    void setAttackOptions(SimpleWeightedRandomList<AttackOption<E>> attackOptions);
    SimpleWeightedRandomList<AttackOption<E>> getAvailableAttackOptions();

    /**
     * isValid is carried with the option, but the refresh above never checks it.
     */
    public static record AttackOption<D>( String optionName, double unlockEP, int optionWeight, Predicate<D> isValid) {
    }
}
