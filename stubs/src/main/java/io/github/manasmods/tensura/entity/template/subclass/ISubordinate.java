// Stand-in for io.github.manasmods.tensura.entity.template.subclass.ISubordinate.
package io.github.manasmods.tensura.entity.template.subclass;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public interface ISubordinate {
    boolean shouldTarget(Mob subordinate, LivingEntity target, Predicate<LivingEntity> predicate);

    boolean shouldStopTarget(Mob subordinate, LivingEntity target);

    void cycleCommands(Mob subordinate, Player player);
}
