/*
 * Sends the configured "message" text to the receiving player as a system chat message. The text
 * is shown as written, not looked up as a translation key.
 */
package com.quateto.quest.reward;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.Quest;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class MessageReward extends QuestReward {
    public static final MapCodec<MessageReward> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.STRING.fieldOf("message").forGetter(r -> r.message)
    ).apply(inst, MessageReward::new));

    private final String message;
    public MessageReward(String message) { this.message = message; }

    @Override
    public String getType() { return "message"; }

    @Override
    public void award(Quest quest, LivingEntity entity) {
        ServerPlayer player = getPlayer(entity);
        // When no player can be found, such as for a companion with no owner, nothing is sent and
        // no error is raised.
        if (player != null) player.sendSystemMessage(Component.literal(message));
    }
}
