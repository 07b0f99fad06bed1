// Stand-in for net.tslat.smartbrainlib.api.core.behaviour.custom.target.InvalidateAttackTarget.
package net.tslat.smartbrainlib.api.core.behaviour.custom.target;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

// Plain: forgets a dead or unreachable attack target in the real game.
public class InvalidateAttackTarget<E extends LivingEntity> extends ExtendedBehaviour<E> {
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }
}
