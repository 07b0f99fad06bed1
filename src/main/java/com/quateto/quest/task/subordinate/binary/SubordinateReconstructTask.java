/*
 * Defines a targetless binary quest task. Its trigger sends a subordinate through processTask
 * under "subordinate_reconstruct", the string getType returns and the key BeyondGachaQuests
 * registers its codec with.
 */
package com.quateto.quest.task.subordinate.binary;

import com.mojang.serialization.MapCodec;
import com.quateto.entity.GachaCharacterEntity;

public class SubordinateReconstructTask extends SubordinateSimpleBinaryTask {
    public static final MapCodec<SubordinateReconstructTask> CODEC = createSimpleCodec(SubordinateReconstructTask::new);

    public SubordinateReconstructTask(String id) { super(id); }

    @Override
    public String getType() { return "subordinate_reconstruct"; }

    public static void trigger(GachaCharacterEntity subordinate) {
        triggerSimple(subordinate, "subordinate_reconstruct");
    }
}
