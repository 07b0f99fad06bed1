/*
 * Task type "player_get_item", which counts how many of a target item the player obtains, using
 * the shared id/amount/target codec.
 */
package com.quateto.quest.task.player;

import com.mojang.serialization.MapCodec;
import com.quateto.quest.task.base.IntegerQuestTask;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class PlayerGetItemTask extends IntegerQuestTask {
    public static final MapCodec<PlayerGetItemTask> CODEC = createCodec(PlayerGetItemTask::new);

    public PlayerGetItemTask(String id, int amount, ResourceLocation target) {
        super(id, amount, target);
    }

    @Override
    public String getType() {
        return "player_get_item";
    }

    //获得物品时触发，按物品数量累计
    public static void trigger(ServerPlayer player, ItemStack stack) {
        // Adds the whole stack count, so a stack of 16 adds 16 toward the goal, capped at the
        // amount.
        processTask(player, "player_get_item", stack.getCount(), stack.getItem().arch$registryName());
    }
}
