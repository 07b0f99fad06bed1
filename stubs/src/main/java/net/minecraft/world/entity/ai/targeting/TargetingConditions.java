// Stand-in for net.minecraft.world.entity.ai.targeting.TargetingConditions.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    private Predicate<LivingEntity> selector;

    private TargetingConditions() {
    }

    public static TargetingConditions forNonCombat() {
        return new TargetingConditions();
    }

    public TargetingConditions selector(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /**
     * No range or line-of-sight checks here, unlike the game's conditions.
     */
    public boolean test(LivingEntity source, LivingEntity target) {
        if (source == target || !target.isAlive() || target.isSpectator()) {
            return false;
        }
        return selector == null || selector.test(target);
    }
}
