// Stand-in for net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetRandomWalkTarget.
package net.tslat.smartbrainlib.api.core.behaviour.custom.path;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

// Plain: picks a random nearby walk target in the real game.
public class SetRandomWalkTarget<E extends PathfinderMob> extends ExtendedBehaviour<E> {
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }
}
