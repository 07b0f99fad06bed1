// Stand-in for net.tslat.smartbrainlib.api.core.behaviour.OneRandomBehaviour.
package net.tslat.smartbrainlib.api.core.behaviour;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

// Plain group: keeps its behaviours; one of them would run at random.
public class OneRandomBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    private final List<ExtendedBehaviour<? super E>> behaviours;

    @SafeVarargs
    public OneRandomBehaviour(ExtendedBehaviour<? super E>... behaviours) {
        this.behaviours = List.of(behaviours);
    }

    public List<ExtendedBehaviour<? super E>> getBehaviours() {
        return this.behaviours;
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }
}
