/*
 * Tests quest and daily rewards. A quest with one reward of each type is parsed from JSON and
 * every reward is awarded against a tamed gobta. The player-side results are then checked on the
 * gobta's owner, host.player, and encoding the quest again must give back the same rewards JSON. A
 * daily character reward is also checked to turn a copy past the limit into souls.
 */
package com.quateto.quest.reward;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.entity.GobtaEntity;
import com.quateto.quest.DailyReward;
import com.quateto.quest.Quest;
import com.quateto.quest.runtime.QuestStorage;
import com.quateto.registry.entity.BeyondGachaEntityTypes;
import com.quateto.registry.skill.BeyondGachaUniqueSkills;

import example.HostTest;

import io.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

class QuestRewardTest extends HostTest {
    /**
     * One reward of each type. The same text is later compared, as a parsed JSON tree, with the
     * encoded quest, so the order and fields must match what the codec writes.
     */
    private static final String REWARDS = """
            [{"type": "coins", "amount": 100}, {"type": "souls", "amount": 30}, {"type": "mxp", "amount": 5},
             {"type": "message", "message": "Well done"}, {"type": "item", "item": "beyond_gacha_c:gobzo_whip", "amount": 2},
             {"type": "skill", "skill": "beyond_gacha_c:magewolves"}, {"type": "character", "quality": "RARE", "amount": 2}]""";

    /**
     * Wraps a reward's JSON in a day-1 daily entry and parses it with the DailyReward codec.
     * getOrThrow makes invalid JSON fail the test at once.
     */
    private static DailyReward daily(String reward) {
        return DailyReward.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"day\": 1, \"reward\": " + reward + "}")).getOrThrow();
    }

    @Test
    void questRewardsGrantWhatTheirTypeSaysAndWriteBackTheSameJson() {
        GobtaEntity gobta = BeyondGachaEntityTypes.GOBTA.get().create(host.server.overworld());
        // Taming binds the gobta to host.player, so coin, soul, mxp, item and character rewards
        // can be checked on that player while the skill is checked on the gobta.
        gobta.tame(host.player);
        Quest quest = Quest.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"id\": \"beyond_gacha_c:test\", \"availability\": {\"type\": \"always\"}, \"tasks\": [], \"rewards\": " + REWARDS + "}")).getOrThrow();
        int coins = info().getCoinsAmount(), souls = info().getSoulsAmount(), contracts = info().getCharacterContracts().size();
        int mxp = QuestStorage.getOrLoad(host.player.getUUID()).getMxpValue();
        host.told();

        quest.rewards().forEach(reward -> reward.award(quest, gobta));

        assertEquals(coins + 100, info().getCoinsAmount());
        assertEquals(souls + 30, info().getSoulsAmount());
        assertEquals(mxp + 5, QuestStorage.getOrLoad(host.player.getUUID()).getMxpValue());
        assertTrue(host.told().contains("Well done"));
        assertEquals(2, host.player.getInventory().items.stream()
                .filter(stack -> stack.getItem() == BuiltInRegistries.ITEM.get(rl("gobzo_whip"))).mapToInt(stack -> stack.getCount()).sum());
        assertTrue(SkillUtils.hasSkill(gobta, BeyondGachaUniqueSkills.MAGEWOLVES_SKILL.get()));
        assertEquals(contracts + 2, info().getCharacterContracts().size());
        // The two new contracts are the last two in the list, and both must be for RARE heroes.
        assertTrue(info().getCharacterContracts().subList(contracts, contracts + 2).stream().allMatch(c -> HeroStorage.getHero(c.getHeroId()).quality() == Hero.Quality.RARE));
        // Encoding must reproduce the input, so each reward type's codec must not lose or reorder
        // fields.
        assertEquals(JsonParser.parseString(REWARDS), Quest.CODEC.encodeStart(JsonOps.INSTANCE, quest).getOrThrow().getAsJsonObject().get("rewards"));
    }

    @Test
    void aDailyCharacterPastTheCopyLimitBecomesSouls() {
        // Every legendary CONTRACT hero is filled to the copy limit, so whichever legendary the
        // daily reward picks is one copy too many.
        for (Hero hero : HeroStorage.getHeroes()) {
            if (hero.quality() == Hero.Quality.LEGENDARY && hero.type() == Hero.Type.CONTRACT) {
                for (int i = 0; i < PlayerGachaInfo.HERO_COPIES_LIMITATION; i++) info().addContractSync(new CharacterContract(hero.id()));
            }
        }
        int souls = info().getSoulsAmount(), contracts = info().getCharacterContracts().size();

        ((CharacterReward) daily("{\"type\": \"character\", \"quality\": \"LEGENDARY\"}").reward()).awardDailyReward(null, host.player);

        // The extra copy is paid as LEGENDARY's soul amount, and no contract is added.
        assertEquals(souls + Hero.Quality.LEGENDARY.getSoulAmount(), info().getSoulsAmount());
        assertEquals(contracts, info().getCharacterContracts().size());
    }
}
