/*
 * Defines a binary quest task with no target. Its trigger reports an event for a subordinate under
 * the type "subordinate_evolve", the same key BeyondGachaQuests registers its codec with.
 */
package com.quateto.quest.task.subordinate.binary;

import com.mojang.serialization.MapCodec;
import com.quateto.entity.GachaCharacterEntity;

public class SubordinateEvolveTask extends SubordinateSimpleBinaryTask {
    public static final MapCodec<SubordinateEvolveTask> CODEC = createSimpleCodec(SubordinateEvolveTask::new);

    public SubordinateEvolveTask(String id) { super(id); }

    @Override
    public String getType() { return "subordinate_evolve"; }

    public static void trigger(GachaCharacterEntity subordinate) {
        triggerSimple(subordinate, "subordinate_evolve");
    }
}
