/*
 * Describes one quest as decoded from JSON: its id, an optional display name, an availability
 * rule, and lists of rewards and tasks. Availability decodes through a dispatch codec keyed on its
 * type name, while rewards and tasks decode as lists through their own codecs.
 */
package com.quateto.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.availability.QuestAvailability;
import com.quateto.quest.reward.QuestReward;
import com.quateto.quest.task.base.QuestTask;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public record Quest(
        ResourceLocation id,
        Optional<String> name,
        QuestAvailability availability,
        List<QuestReward> rewards,
        List<QuestTask> tasks
) {
    public static final Codec<Quest> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    ResourceLocation.CODEC.fieldOf("id").forGetter(Quest::id),
                    Codec.STRING.optionalFieldOf("name").forGetter(Quest::name),
                    QuestAvailability.CODEC.fieldOf("availability").forGetter(Quest::availability),
                    QuestReward.CODEC.listOf().fieldOf("rewards").forGetter(Quest::rewards),
                    QuestTask.CODEC.listOf().fieldOf("tasks").forGetter(Quest::tasks)
            ).apply(instance, Quest::new)
    );
}
