/*
 * Registers, under string keys, the codecs that QuestRegistries holds for quest availabilities,
 * rewards and tasks. One init call does all of it, and BeyondGachaRegistry.register calls it after
 * entity, item, network and sound setup. For each subordinate task, the key here equals the string
 * its class returns from getType and passes to its trigger.
 */
package com.quateto.registry;

import com.quateto.quest.QuestRegistries;
import com.quateto.quest.availability.AlwaysAvailability;
import com.quateto.quest.availability.DailyAvailability;
import com.quateto.quest.availability.RepeatableAvailability;
import com.quateto.quest.availability.WeeklyAvailability;
import com.quateto.quest.reward.CharacterReward;
import com.quateto.quest.reward.CoinsReward;
import com.quateto.quest.reward.ItemReward;
import com.quateto.quest.reward.MessageReward;
import com.quateto.quest.reward.MxpReward;
import com.quateto.quest.reward.SkillReward;
import com.quateto.quest.reward.SoulsReward;
import com.quateto.quest.task.player.PlayerEpTask;
import com.quateto.quest.task.player.PlayerGetItemTask;
import com.quateto.quest.task.player.PlayerHitTask;
import com.quateto.quest.task.player.PlayerJoinTask;
import com.quateto.quest.task.player.PlayerKillTask;
import com.quateto.quest.task.player.PlayerMXPTask;
import com.quateto.quest.task.subordinate.SubordinateEpTask;
import com.quateto.quest.task.subordinate.SubordinateHitTask;
import com.quateto.quest.task.subordinate.SubordinateKillTask;
import com.quateto.quest.task.subordinate.SubordinateSkillTask;
import com.quateto.quest.task.subordinate.binary.SubordinateEvolveTask;
import com.quateto.quest.task.subordinate.binary.SubordinateRecallTask;
import com.quateto.quest.task.subordinate.binary.SubordinateReconstructTask;
import com.quateto.quest.task.subordinate.binary.SubordinateTdlTask;

public class BeyondGachaQuests {
    public static void init() {
        // There are four availability kinds, one codec each: daily, weekly, repeatable and always.
        QuestRegistries.registerAvailability("daily", DailyAvailability.CODEC);
        QuestRegistries.registerAvailability("weekly", WeeklyAvailability.CODEC);
        QuestRegistries.registerAvailability("repeatable", RepeatableAvailability.CODEC);
        QuestRegistries.registerAvailability("always", AlwaysAvailability.CODEC);

        // Seven reward kinds are registered, and each key names the reward class it maps to, such
        // as "mxp" for MxpReward.
        QuestRegistries.registerReward("mxp", MxpReward.CODEC);
        QuestRegistries.registerReward("message", MessageReward.CODEC);
        QuestRegistries.registerReward("item", ItemReward.CODEC);
        QuestRegistries.registerReward("skill", SkillReward.CODEC);
        QuestRegistries.registerReward("coins", CoinsReward.CODEC);
        QuestRegistries.registerReward("character", CharacterReward.CODEC);
        QuestRegistries.registerReward("souls", SoulsReward.CODEC);

        // Task keys mix player and subordinate kinds in no grouped order; each subordinate key,
        // such as "subordinate_kill", matches its class's getType string.
        QuestRegistries.registerTask("player_kill", PlayerKillTask.CODEC);
        QuestRegistries.registerTask("player_join", PlayerJoinTask.CODEC);
        QuestRegistries.registerTask("subordinate_kill", SubordinateKillTask.CODEC);
        QuestRegistries.registerTask("player_ep", PlayerEpTask.CODEC);
        QuestRegistries.registerTask("player_mxp", PlayerMXPTask.CODEC);
        QuestRegistries.registerTask("subordinate_ep", SubordinateEpTask.CODEC);
        QuestRegistries.registerTask("player_hit", PlayerHitTask.CODEC);
        // The subordinate_hit and subordinate_ep codecs read only an id and an amount, while the
        // subordinate_kill codec also takes a target.
        QuestRegistries.registerTask("subordinate_hit", SubordinateHitTask.CODEC);
        QuestRegistries.registerTask("player_get_item", PlayerGetItemTask.CODEC);
        // Evolve, recall and reconstruct here, and tdl below, decode from an id field alone
        // through createSimpleCodec; subordinate_skill also carries a skill id.
        QuestRegistries.registerTask("subordinate_evolve", SubordinateEvolveTask.CODEC);
        QuestRegistries.registerTask("subordinate_recall", SubordinateRecallTask.CODEC);
        QuestRegistries.registerTask("subordinate_reconstruct", SubordinateReconstructTask.CODEC);
        QuestRegistries.registerTask("subordinate_skill", SubordinateSkillTask.CODEC);
        QuestRegistries.registerTask("subordinate_tdl", SubordinateTdlTask.CODEC);
    }
}
