/*
 * Base for binary subordinate tasks that carry only an id. Both the constructor and triggerSimple
 * pass null where BinaryQuestTask takes a target.
 */
package com.quateto.quest.task.subordinate.binary;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.quest.task.base.BinaryQuestTask;

import java.util.function.Function;

public abstract class SubordinateSimpleBinaryTask extends BinaryQuestTask {
    public SubordinateSimpleBinaryTask(String id) { super(id, null); }

    protected static void triggerSimple(GachaCharacterEntity subordinate, String type) {
        processTask(subordinate, type, null);
    }

    protected static <T extends SubordinateSimpleBinaryTask> MapCodec<T> createSimpleCodec(Function<String, T> factory) {
        // Decoding maps the "id" string through the subclass constructor, and encoding reads back
        // t.id.
        return Codec.STRING.fieldOf("id").xmap(factory, t -> t.id);
    }
}
