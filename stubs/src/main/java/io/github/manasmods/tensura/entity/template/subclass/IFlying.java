// Stand-in for io.github.manasmods.tensura.entity.template.subclass.IFlying.
package io.github.manasmods.tensura.entity.template.subclass;

import net.minecraft.world.entity.Mob;

public interface IFlying {
    boolean canFly();

    void setFlying(boolean flying);

    // Flight movement control is not simulated, so there is nothing to set up.
    default void initFlying(Mob mob) {
    }

    default boolean shouldStopFlying(Mob entity) {
        return !this.canFly();
    }
}
