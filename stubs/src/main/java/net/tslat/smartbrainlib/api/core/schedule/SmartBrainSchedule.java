// Stand-in for net.tslat.smartbrainlib.api.core.schedule.SmartBrainSchedule.
package net.tslat.smartbrainlib.api.core.schedule;

import java.util.TreeMap;

import net.minecraft.world.entity.schedule.Activity;

public class SmartBrainSchedule {
    private final TreeMap<Integer, Activity> activities = new TreeMap<>();

    public SmartBrainSchedule activityAt(int tick, Activity activity) {
        activities.put(tick, activity);
        return this;
    }
}
