/*
 * Task type "player_join", a one-shot task that completes the first time the trigger runs while
 * its quest is active.
 */
package com.quateto.quest.task.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.quateto.quest.task.base.BinaryQuestTask;
import com.quateto.quest.task.base.QuestTask;

import net.minecraft.server.level.ServerPlayer;

public class PlayerJoinTask extends BinaryQuestTask {
    /**
     * Only id is encoded; the string maps straight to a task with no target.
     */
    public static final MapCodec<PlayerJoinTask> CODEC = Codec.STRING.fieldOf("id").xmap(PlayerJoinTask::new, QuestTask::getTaskId);

    public PlayerJoinTask(String id) {
        super(id, null);
    }

    @Override
    public String getType() {
        return "player_join";
    }

    //玩家加入时触发
    public static void trigger(ServerPlayer player) {
        // A null target id matches because these tasks never have a target.
        processTask(player, "player_join", null);
    }
}
