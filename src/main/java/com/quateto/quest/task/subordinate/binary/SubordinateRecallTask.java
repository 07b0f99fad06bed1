/*
 * Defines a binary quest task that reads only an id. Its trigger reports a subordinate event under
 * "subordinate_recall", which matches both getType and the key this task's codec is registered
 * under.
 */
package com.quateto.quest.task.subordinate.binary;

import com.mojang.serialization.MapCodec;
import com.quateto.entity.GachaCharacterEntity;

public class SubordinateRecallTask extends SubordinateSimpleBinaryTask {
    public static final MapCodec<SubordinateRecallTask> CODEC = createSimpleCodec(SubordinateRecallTask::new);

    public SubordinateRecallTask(String id) { super(id); }

    @Override
    public String getType() { return "subordinate_recall"; }

    public static void trigger(GachaCharacterEntity subordinate) {
        triggerSimple(subordinate, "subordinate_recall");
    }
}
