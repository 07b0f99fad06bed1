// Stand-in for io.github.manasmods.tensura.entity.template.subclass.ITensuraMount.
package io.github.manasmods.tensura.entity.template.subclass;

import net.minecraft.world.entity.player.Player;

public interface ITensuraMount {
    default boolean hasScrollAbility(Player rider) {
        return false;
    }

    default void mountScrollAbility(Player rider, double scrollChange) {
    }
}
