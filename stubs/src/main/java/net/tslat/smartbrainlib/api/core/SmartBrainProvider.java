// Stand-in for net.tslat.smartbrainlib.api.core.SmartBrainProvider.
package net.tslat.smartbrainlib.api.core;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.tslat.smartbrainlib.api.SmartBrainOwner;

// Plain provider: makes an ordinary memory-holding Brain; the owner's task groups are not run.
public class SmartBrainProvider<E extends LivingEntity & SmartBrainOwner<E>> extends Brain.Provider<E> {
    public SmartBrainProvider(E owner, boolean saveMemories) {
        super(List.of(), List.of());
    }
}
