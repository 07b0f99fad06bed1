// Stand-in for net.tslat.smartbrainlib.api.core.behaviour.custom.move.MoveToWalkTarget.
package net.tslat.smartbrainlib.api.core.behaviour.custom.move;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

// Plain: walks to the WALK_TARGET memory in the real game; here it is only kept in its group.
public class MoveToWalkTarget<E extends PathfinderMob> extends ExtendedBehaviour<E> {
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }
}
