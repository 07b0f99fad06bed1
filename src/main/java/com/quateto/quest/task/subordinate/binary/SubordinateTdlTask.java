/*
 * Defines a binary quest task with an id and no target. Its trigger reports a subordinate under
 * "subordinate_tdl", the string matched by getType and by its registration key.
 */
package com.quateto.quest.task.subordinate.binary;

import com.mojang.serialization.MapCodec;
import com.quateto.entity.GachaCharacterEntity;

public class SubordinateTdlTask extends SubordinateSimpleBinaryTask {
    public static final MapCodec<SubordinateTdlTask> CODEC = createSimpleCodec(SubordinateTdlTask::new);

    public SubordinateTdlTask(String id) { super(id); }

    @Override
    public String getType() { return "subordinate_tdl"; }

    public static void trigger(GachaCharacterEntity subordinate) {
        triggerSimple(subordinate, "subordinate_tdl");
    }
}
