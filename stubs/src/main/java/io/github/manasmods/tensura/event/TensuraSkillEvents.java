// Stand-in for io.github.manasmods.tensura.event.TensuraSkillEvents.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public interface TensuraSkillEvents {
    // Fired before a skill breaks blocks at (x, y, z); interruptFalse() keeps them.
    Event<SkillGriefEvent> SKILL_GRIEF = EventFactory.createEventResult();
    // Fired before a skill is plundered from the target; interruptFalse() stops it.
    Event<SkillPlunderEvent> SKILL_PLUNDER = EventFactory.createEventResult();

    @FunctionalInterface
    interface SkillGriefEvent {
        EventResult grief(ManasSkillInstance instance, Level level, Entity entity, double x, double y, double z);
    }

    @FunctionalInterface
    interface SkillPlunderEvent {
        EventResult plunder(Entity target, Entity plunderer, boolean stealing, Changeable<ManasSkillInstance> skill);
    }
}
