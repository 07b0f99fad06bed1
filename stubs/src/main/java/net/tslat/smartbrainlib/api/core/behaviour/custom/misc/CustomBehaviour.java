// Stand-in for net.tslat.smartbrainlib.api.core.behaviour.custom.misc.CustomBehaviour.
package net.tslat.smartbrainlib.api.core.behaviour.custom.misc;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

// Runs its callback when started.
public class CustomBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    private final Consumer<E> callback;

    public CustomBehaviour(Consumer<E> callback) {
        this.callback = callback;
    }

    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    protected void start(E entity) {
        this.callback.accept(entity);
    }
}
