// Stand-in for net.tslat.smartbrainlib.api.core.BrainActivityGroup.
package net.tslat.smartbrainlib.api.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.schedule.Activity;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class BrainActivityGroup<T extends LivingEntity> {
    private final Activity activity;
    private final List<ExtendedBehaviour<? super T>> behaviours = new ArrayList<>();

    public BrainActivityGroup(Activity activity) {
        this.activity = activity;
    }

    @SafeVarargs
    private BrainActivityGroup<T> behaviours(ExtendedBehaviour<? super T>... behaviours) {
        Collections.addAll(this.behaviours, behaviours);
        return this;
    }

    @SafeVarargs
    public static <T extends LivingEntity> BrainActivityGroup<T> coreTasks(ExtendedBehaviour<? super T>... behaviours) {
        return new BrainActivityGroup<T>(Activity.CORE).behaviours(behaviours);
    }

    @SafeVarargs
    public static <T extends LivingEntity> BrainActivityGroup<T> idleTasks(ExtendedBehaviour<? super T>... behaviours) {
        return new BrainActivityGroup<T>(Activity.IDLE).behaviours(behaviours);
    }

    @SafeVarargs
    public static <T extends LivingEntity> BrainActivityGroup<T> fightTasks(ExtendedBehaviour<? super T>... behaviours) {
        return new BrainActivityGroup<T>(Activity.FIGHT).behaviours(behaviours);
    }

    public List<ExtendedBehaviour<? super T>> getBehaviours() {
        return this.behaviours;
    }
}
