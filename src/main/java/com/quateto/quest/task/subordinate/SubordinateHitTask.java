/*
 * Defines a quest task that counts damage dealt by a subordinate toward a target amount. It is
 * decoded from only an id and an amount, so its target is always null.
 */
package com.quateto.quest.task.subordinate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.quest.task.base.IntegerQuestTask;

public class SubordinateHitTask extends IntegerQuestTask {
    public static final MapCodec<SubordinateHitTask> CODEC = RecordCodecBuilder.mapCodec(inst ->
            inst.group(
                    Codec.STRING.fieldOf("id").forGetter(t -> t.id),
                    Codec.INT.fieldOf("amount").forGetter(t -> t.amount)
            ).apply(inst, SubordinateHitTask::new)
    );

    public SubordinateHitTask(String id, int amount) {
        super(id, amount, null);
    }

    @Override
    public String getType() { return "subordinate_hit"; }

    public static void trigger(GachaCharacterEntity subordinate, float damage) {
        // The float damage is truncated to an int before counting, so 3.9 counts as 3 and any hit
        // under 1.0 counts as 0.
        processTask(subordinate, "subordinate_hit", (int)damage, null);
    }
}
