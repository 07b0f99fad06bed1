/*
 * Pairs a day number with the reward granted on that day; the codec reads the "day" and "reward"
 * JSON fields and builds the record through its constructor.
 */
package com.quateto.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.quest.reward.QuestReward;

public record DailyReward(int day, QuestReward reward) {
	
	public static final Codec<DailyReward> CODEC = RecordCodecBuilder.create(instance ->
			instance.group(
					Codec.INT.fieldOf("day").forGetter(DailyReward::day),
					QuestReward.CODEC.fieldOf("reward").forGetter(DailyReward::reward)
			).apply(instance, DailyReward::new)
	);
}
