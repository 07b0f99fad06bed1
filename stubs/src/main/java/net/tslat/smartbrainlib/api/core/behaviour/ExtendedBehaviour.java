// Stand-in for net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour.
package net.tslat.smartbrainlib.api.core.behaviour;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

// Plain behaviour: keeps its settings and hooks; nothing schedules or runs it.
public abstract class ExtendedBehaviour<E extends LivingEntity> {
    protected long cooldownFinishedAt = 0;
    private Function<E, Integer> runtimeProvider = entity -> 60;
    private Function<E, Integer> cooldownProvider = entity -> 0;
    private Predicate<E> startCondition = entity -> true;

    public ExtendedBehaviour<E> runFor(Function<E, Integer> timeProvider) {
        this.runtimeProvider = timeProvider;
        return this;
    }

    public ExtendedBehaviour<E> cooldownFor(Function<E, Integer> timeProvider) {
        this.cooldownProvider = timeProvider;
        return this;
    }

    public ExtendedBehaviour<E> startCondition(Predicate<E> predicate) {
        this.startCondition = predicate;
        return this;
    }

    public Predicate<E> getStartCondition() {
        return this.startCondition;
    }

    public Function<E, Integer> getRunTime() {
        return this.runtimeProvider;
    }

    protected abstract List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements();

    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        return true;
    }

    protected boolean canStillUse(ServerLevel level, E entity, long gameTime) {
        return shouldKeepRunning(entity);
    }

    protected boolean shouldKeepRunning(E entity) {
        return false;
    }

    protected void start(E entity) {
    }

    protected void tick(E entity) {
    }

    protected void stop(E entity) {
    }
}
