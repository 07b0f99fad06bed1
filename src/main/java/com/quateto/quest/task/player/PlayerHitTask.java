/*
 * Task type "player_hit", which adds up damage dealt by the player toward an amount, with no
 * target.
 */
package com.quateto.quest.task.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.task.base.IntegerQuestTask;

import net.minecraft.server.level.ServerPlayer;

public class PlayerHitTask extends IntegerQuestTask {
    public static final MapCodec<PlayerHitTask> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.STRING.fieldOf("id").forGetter(t -> t.id),//任务ID（继承自父类）
            Codec.INT.fieldOf("amount").forGetter(t -> t.amount)
    ).apply(inst, PlayerHitTask::new));

    public PlayerHitTask(String id, int amount) {
        super(id, amount, null);
    }

    @Override
    public String getType() {
        return "player_hit";
    }

    //按伤害值（取整）累计进度
    public static void trigger(ServerPlayer player, float damage) {
        // The cast truncates toward zero, so 3.7 damage adds 3 and 0.5 adds 0. A zero increment
        // still counts as an update and triggers a save.
        processTask(player, "player_hit", (int) damage, null);
    }
}
