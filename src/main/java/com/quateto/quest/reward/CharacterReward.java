/*
 * Quest and daily reward that gives a player a number of random contract heroes of one quality.
 * Data must name the quality; amount defaults to 1. award finds the receiving player and grants
 * without telling the client, while awardDailyReward also sends the granted list to the player in
 * a packet. Both go through grant, which loads the player's gacha info once, applies every draw to
 * it and saves it once.
 */
package com.quateto.quest.reward;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.network.packets.s2c.CharacterRewardS2CPacket;
import com.quateto.quest.Quest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class CharacterReward extends QuestReward {
    public static final MapCodec<CharacterReward> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Hero.Quality.CODEC.fieldOf("quality").forGetter(r -> r.quality),
            Codec.INT.optionalFieldOf("amount", 1).forGetter(r -> r.amount)
    ).apply(inst, CharacterReward::new));

    private final Hero.Quality quality;
    private final int amount;
    public CharacterReward(Hero.Quality quality, int amount) {
        this.quality = quality;
        this.amount = amount;
    }
    public Hero.Quality getQuality() { return quality; }
    public int getAmount() { return amount; }

    @Override
    public String getType() { return "character"; }

    @Override
    public void award(Quest quest, LivingEntity entity) {
        ServerPlayer player = getPlayer(entity);
        if (player != null) grant(player);
    }

    public void awardDailyReward(Quest quest, ServerPlayer player) {
        // Unlike award, the player is passed in directly, and the granted heroes are sent to them.
        CharacterRewardS2CPacket.send(player, grant(player));
    }

    // random heroes of the quality as contracts; past the copy limit they become souls, as in TryBuyC2SPacket
    private List<Hero> grant(ServerPlayer player) {
        // Only heroes of this reward's quality and of contract type can be drawn.
        List<Hero> pool = HeroStorage.getHeroes().stream()
                .filter(h -> h.quality() == quality && h.type() == Hero.Type.CONTRACT).toList();
        List<Hero> granted = new ArrayList<>();
        // With no such hero, nothing is loaded or saved and an empty list is returned, so the
        // daily packet then lists no heroes.
        if (pool.isEmpty()) return granted;
        PlayerGachaInfo info = PlayerInfoStorage.getOrLoad(player.getUUID());
        // An amount of 0 or less skips the loop, but the info is still loaded and saved, and the
        // list comes back empty.
        for (int i = 0; i < amount; i++) {
            // Draws are independent and can repeat; for example, an amount of 3 from a pool of 2
            // heroes always gives at least one hero twice.
            Hero hero = pool.get(player.getRandom().nextInt(pool.size()));
            if (info.getHeroContractAmount(hero) >= PlayerGachaInfo.HERO_COPIES_LIMITATION) {
                info.addSouls(hero.quality().getSoulAmount());
            } else {
                info.addContractSync(new CharacterContract(hero.id()));
            }
            // Heroes that became souls are listed as well, so the list has one entry per draw.
            granted.add(hero);
        }
        PlayerInfoStorage.save(player.getUUID(), info);
        return granted;
    }
}
