/*
 * Holds one player's gacha state in memory: coin, genesis-coin and soul balances, the counters
 * since the last legendary and rare, the purchase history, owned character contracts, unlocked
 * outfits and daily-reward progress. CODEC turns the persistent part into a keyed record that the
 * storage layer writes as JSON. The API-side daily-reward fields are separate:
 * writeDailyRewardsApiTag and readDailyRewardsApiTag copy them to and from a CompoundTag. Most
 * mutators call touch, which refreshes lastAccess, and the storage layer reads that timestamp to
 * decide when the object has been idle long enough to save and evict. The balance and contract
 * mutators return futures that are already complete or already failed, so callers can chain on
 * them but no work is deferred.
 */
package com.quateto.database.playerInfo;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.contracts.HeroStorage;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.gui.component.contract.BoughtContractInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.crypticdev.gatcha_api.api.GatchaCentralApi;
import org.crypticdev.gatcha_api.model.PlayerDailyRewardsResponse;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerGachaInfo {
    /**
     * Heroes are stored only as their ResourceLocation id. On decode the id is looked up in
     * HeroStorage, and when that returns null a COMMON CONTRACT hero with the same id is built
     * instead, so a save naming an id that HeroStorage does not know still loads. For example, an
     * unknown id a:b decodes to new Hero(a:b, COMMON, CONTRACT) rather than failing the parse.
     */
    private static final Codec<Hero> HERO_REF_CODEC = ResourceLocation.CODEC.xmap(
            id -> Objects.requireNonNullElseGet(HeroStorage.getHero(id), () -> new Hero(id, Hero.Quality.COMMON, Hero.Type.CONTRACT)), Hero::id);
    /**
     * Keys go through HERO_REF_CODEC, so the map is written with hero ids as keys and purchase
     * counts as integer values.
     */
    private static final Codec<Map<Hero, Integer>> BUY_COUNT_MAP_CODEC = Codec.unboundedMap(HERO_REF_CODEC, Codec.INT);

    /**
     * The field order in group must match the parameter order of the apply lambda, and that must
     * match the 15-argument constructor, so adding a field means changing all three. Coins, both
     * counters, last heroes, buy history, souls and the announce flag are required, and a save
     * missing one of them fails to parse. The optional fields fall back to the defaults given
     * here. intRange makes any negative balance fail encoding as well as decoding. The hero fields
     * are unwrapped to null on the way in and rewrapped with Optional.ofNullable on the way out.
     */
    public static final Codec<PlayerGachaInfo> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                    Codec.intRange(0, Integer.MAX_VALUE).fieldOf("coins_amount")
                            .forGetter(PlayerGachaInfo::getCoinsAmount),
                    Codec.intRange(0, Integer.MAX_VALUE).fieldOf("amount_without_legendary")
                            .forGetter(PlayerGachaInfo::getAmountWithoutLegendary),
                    Codec.intRange(0, Integer.MAX_VALUE).fieldOf("amount_without_rare")
                            .forGetter(PlayerGachaInfo::getAmountWithoutRare),
                    HERO_REF_CODEC.optionalFieldOf("last_legendary")
                            .forGetter(info -> Optional.ofNullable(info.getLastLegendary())),
                    HERO_REF_CODEC.optionalFieldOf("last_rare")
                            .forGetter(info -> Optional.ofNullable(info.getLastRare())),
                    BoughtContractInfo.CODEC.listOf().fieldOf("buy_history")
                            .forGetter(PlayerGachaInfo::getBuyHistory),
                    Codec.intRange(0, Integer.MAX_VALUE).fieldOf("souls_amount")
                            .forGetter(PlayerGachaInfo::getSoulsAmount),
                    Codec.BOOL.fieldOf("announce_contracts")
                            .forGetter(PlayerGachaInfo::isAnnounceContracts),
                    BUY_COUNT_MAP_CODEC.optionalFieldOf("per_hero_buy_count", new HashMap<>())
                            .forGetter(PlayerGachaInfo::getPerHeroBuyCount),
                    CharacterContract.CODEC.listOf().optionalFieldOf("character_contracts", new ArrayList<>())
                            .forGetter(PlayerGachaInfo::getCharacterContracts),
                    Codec.STRING.listOf().optionalFieldOf("available_outfits", new ArrayList<>())
                            .forGetter(PlayerGachaInfo::getAvailableOutfits),
                    Codec.LONG.optionalFieldOf("claimed_daily_timestamp", 0L)
                            .forGetter(PlayerGachaInfo::getClaimedDailyTimestamp),
                    Codec.INT.optionalFieldOf("cur_daily_to_claim", 14)
                            .forGetter(PlayerGachaInfo::getCurDailyToClaim),
                    Codec.BOOL.optionalFieldOf("daily_reward_popup", GachaCharacterEntity.BASE_CONFIG.general.enableDailyPopup)
                            .forGetter(PlayerGachaInfo::getDailyPopup),
                    Codec.intRange(0, Integer.MAX_VALUE).optionalFieldOf("genesis_coins_amount", 0)
                            .forGetter(PlayerGachaInfo::getGenesisCoinsAmount)
                    ).apply(inst, (coins, withoutLeg, withoutRare, optLeg, optRare, history, souls, announce,
                                   map, contracts, outfits, claimedTimestamp, dailyToClaim, dailyPopup, genesisCoins) ->
                    new PlayerGachaInfo(coins, withoutLeg, withoutRare, optLeg.orElse(null), optRare.orElse(null),
                            history, souls, announce, map, contracts, outfits, claimedTimestamp, dailyToClaim, dailyPopup, genesisCoins)));

    public static final int HERO_COPIES_LIMITATION = 10;
    /**
     * Not part of CODEC: the storage layer sets it after loading or creating the object, and
     * syncCardsWithApi passes it to the API, so it is null until setPlayerUUID runs.
     */
    private UUID playerUUID;
    private int coinsAmount;
    private int genesisCoinsAmount;
    /**
     * These two counters are raised by one by the increase methods and reset to 0 by the drop
     * methods, and are saved under amount_without_legendary and amount_without_rare.
     */
    private int amountWithoutLegendary;
    private int amountWithoutRare;
    private List<BoughtContractInfo> buyHistory;
    /**
     * Epoch milliseconds of the last touch. It is never serialized, and the constructor sets it to
     * now, so a freshly decoded object counts as just accessed.
     */
    private long lastAccess;

    /**
     * Both may be null and are saved as optional fields, so a null hero simply leaves its key out
     * of the JSON.
     */
    private Hero lastLegendary;
    private Hero lastRare;
    private int soulsAmount;
    private boolean announceContracts;
    /**
     * A hero absent from the map has no recorded purchases; increaseHeroBoughtCount inserts it
     * with 1.
     */
    private Map<Hero, Integer> perHeroBuyCount;
    private List<CharacterContract> characterContracts;
    private List<String> availableOutfits;

    /**
     * Epoch milliseconds of the last local daily claim. A new object starts at 0, so canClaimDaily
     * is true at once.
     */
    private long claimedDailyTimestamp;
    /**
     * Starts at 14 both in a new object and when the key is absent from a save. claimDaily raises
     * it by one, and readDailyRewardsApiTag overwrites it.
     */
    private int curDailyToClaim;

    private boolean dailyPopup;
    /**
     * Decides whether the tag methods also write and read the API fields below.
     */
    private boolean apiDailyRewards;

    /**
     * The fields from here down are not in CODEC and reach a tag only through
     * writeDailyRewardsApiTag. Strings default to empty and the end timecode to -1 so readers need
     * no null checks.
     */
    private boolean dailyRewardsActive;
    private String dailyRewardSetUuid = "";
    private String dailyRewardBannerUuid = "";
    private String dailyRewardEndsAt = "";
    private long dailyRewardEndsAtTimecode = -1L;
    private int dailyRewardLastClaimedDay;
    private String dailyRewardLastClaimedAt = "";
    /**
     * Replaced with a new list when read from a tag rather than cleared and refilled.
     */
    private List<Integer> dailyRewardClaimedDays = new ArrayList<>();
    private boolean dailyRewardCanClaimToday;

    /**
     * Starting state for a player with no save file: 1,000,000 coins and 1,000,000 genesis coins,
     * zero counters and souls, no last heroes, empty collections, announcements on, daily index 14
     * and the popup flag from the config. A save that lacks genesis_coins_amount decodes with 0
     * instead, because CODEC's default for that field is 0.
     */
    public PlayerGachaInfo() {
        this(
                1_000_000,
                 0,
                0,
                null,
                null,
                new ArrayList<>(),
                0,
                true,
                new HashMap<>(),
                new ArrayList<>(),
                new ArrayList<>(),
                0L,
                14,
                GachaCharacterEntity.BASE_CONFIG.general.enableDailyPopup,
                1_000_000
        );
    }

    /**
     * Copies every passed collection into a new ArrayList or HashMap, so this object owns mutable
     * copies that addNewPurchase, addOutfit, addContract and increaseHeroBoughtCount can change
     * whatever list type the caller gave. availableOutfits may be null and becomes empty. A null
     * buyHistory, perHeroBuyCount or contracts throws NullPointerException. playerUUID is left
     * null.
     */
    public PlayerGachaInfo(int coinsAmount, int amountWithoutLegendary, int amountWithoutRare, Hero lastLegendary,
                           Hero lastRare, List<BoughtContractInfo> buyHistory, int soulsAmount,
                           boolean announceContracts, Map<Hero, Integer> perHeroBuyCount,
                           List<CharacterContract> contracts, List<String> availableOutfits,
                           long claimedDailyTimestamp, int curDailyToClaim, boolean dailyPopup, int genesisCoins) {
        this.coinsAmount = coinsAmount;
        this.genesisCoinsAmount = genesisCoins;
        this.amountWithoutLegendary = amountWithoutLegendary;
        this.amountWithoutRare = amountWithoutRare;
        this.lastLegendary = lastLegendary;
        this.lastRare = lastRare;
        this.buyHistory = new ArrayList<>(buyHistory);
        this.soulsAmount = soulsAmount;
        this.announceContracts = announceContracts;

        this.perHeroBuyCount = new HashMap<>(perHeroBuyCount);
        characterContracts = new ArrayList<>(contracts);
        lastAccess = System.currentTimeMillis();
        this.availableOutfits = new ArrayList<>(availableOutfits == null ? List.of() : availableOutfits);
        this.claimedDailyTimestamp = claimedDailyTimestamp;
        this.curDailyToClaim = curDailyToClaim;
        this.dailyPopup = dailyPopup;
    }

    public int getCoinsAmount() {
        return coinsAmount;
    }

    public int getGenesisCoinsAmount() {
        return genesisCoinsAmount;
    }

    /**
     * A zero or negative amount yields a failed future holding IndexOutOfBoundsException and
     * leaves the balance unchanged. Otherwise the amount is subtracted with no balance check, so
     * callers compare against getGenesisCoinsAmount first. For example, with 100 coins, taking 30
     * leaves 70 and returns a completed future, while taking 0 fails and keeps 100.
     */
    public CompletableFuture<?> takeGenesisCoinsAmount(int amount) {
        if (amount <= 0) return CompletableFuture.failedFuture(new IndexOutOfBoundsException());
        genesisCoinsAmount -= amount;
        touch();
        return CompletableFuture.completedFuture(null);
    }

    public int getAmountWithoutLegendary() {
        return amountWithoutLegendary;
    }

    public int getAmountWithoutRare() {
        return amountWithoutRare;
    }

    public Hero getLastLegendary() {
        return lastLegendary;
    }

    public Hero getLastRare() {
        return lastRare;
    }

    /**
     * These getters return the internal collections themselves, not copies, and CODEC encodes them
     * directly, so changes a caller makes to them are saved.
     */
    public List<BoughtContractInfo> getBuyHistory() {
        return buyHistory;
    }

    public boolean getDailyPopup() {
        return dailyPopup;
    }

    public void setDailyPopup(boolean dailyPopup) {
        this.dailyPopup = dailyPopup;
    }

    public int getSoulsAmount() {
        return soulsAmount;
    }

    public Map<Hero, Integer> getPerHeroBuyCount() {
        return perHeroBuyCount;
    }

    public List<CharacterContract> getCharacterContracts() {
        return this.characterContracts;
    }

    public List<String> getAvailableOutfits() {
        return availableOutfits;
    }

    /**
     * Sets the balance with no range check. A negative value is kept in memory, but CODEC's
     * intRange would then refuse to encode it.
     */
    public CompletableFuture<?> setCoinsAmount(int coinsAmount) {
        this.coinsAmount = coinsAmount;
        touch();
        return CompletableFuture.completedFuture(null);
    }

    /**
     * A negative argument subtracts: 500 plus -200 leaves 300.
     */
    public CompletableFuture<?> addCoinsAmount(int coinsAmount) {
        this.coinsAmount += coinsAmount;
        touch();
        return CompletableFuture.completedFuture(null);
    }

    public void setAmountWithoutLegendary(int amountWithoutLegendary) {
        this.amountWithoutLegendary = amountWithoutLegendary;
        touch();
    }

    public void increaseAmountWithoutLegendary() {
        this.amountWithoutLegendary++;
        touch();
    }

    /**
     * Sets the counter to 0, whatever its previous value.
     */
    public void dropAmountWithoutLegendary() {
        this.amountWithoutLegendary = 0;
        touch();
    }

    public void setAmountWithoutRare(int amountWithoutRare) {
        this.amountWithoutRare = amountWithoutRare;
        touch();
    }

    public void increaseAmountWithoutRare() {
        this.amountWithoutRare++;
        touch();
    }

    public void dropAmountWithoutRare() {
        this.amountWithoutRare = 0;
        touch();
    }

    public void setLastLegendary(Hero lastLegendary) {
        this.lastLegendary = lastLegendary;
        touch();
    }

    public void setLastRare(Hero lastRare) {
        this.lastRare = lastRare;
        touch();
    }

    /**
     * Stores the list as given, unlike the constructor, which copies. addNewPurchase later inserts
     * into it, so the list passed here must be mutable.
     */
    public void setBuyHistory(List<BoughtContractInfo> buyHistory) {
        this.buyHistory = buyHistory;
        touch();
    }

    public CompletableFuture<?> setSoulsAmount(int soulsAmount) {
        this.soulsAmount = soulsAmount;
        touch();
        return CompletableFuture.completedFuture(null);
    }

    /**
     * A negative amount subtracts: 10 souls plus -4 leaves 6.
     */
    public CompletableFuture<?> addSouls(int amount) {
        this.soulsAmount += amount;
        touch();
        return CompletableFuture.completedFuture(null);
    }

    /**
     * merge inserts 1 for a hero not yet in the map and otherwise adds 1: a hero at 2 goes to 3.
     */
    public void increaseHeroBoughtCount(@NotNull Hero hero) {
        perHeroBuyCount.merge(hero, 1, Integer::sum);
        touch();
    }

    /**
     * Counts the contracts whose hero id equals hero.id(). With three contracts, two of them for
     * this hero, the result is 2. toIntExact throws if the count leaves int range.
     */
    public int getHeroContractAmount(Hero hero) {
        return Math.toIntExact(characterContracts.stream().filter(c -> c.getHeroId().equals(hero.id())).count());
    }

    /**
     * addFirst puts the newest purchase at index 0, so buyHistory is kept newest first.
     */
    public void addNewPurchase(BoughtContractInfo contract) {
        buyHistory.addFirst(contract);
        touch();
    }

    /**
     * Exact, case-sensitive string match against the unlocked list.
     */
    public boolean checkOutfitPermission(String fullname) {
        return availableOutfits.contains(fullname);
    }

    /**
     * There is no duplicate check, so the same name can appear twice; checkOutfitPermission still
     * answers true either way.
     */
    public CompletableFuture<?> addOutfit(String fullname) {
        availableOutfits.add(fullname);
        touch();
        return CompletableFuture.completedFuture(null);
    }

    public CompletableFuture<?> addContract(String contract, int value) {
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Same change as addContract(CharacterContract) without a future; syncCardsWithApi adds cards
     * through this one.
     */
    public void addContractSync(CharacterContract contract) {
        characterContracts.add(contract);
        touch();
    }

    public CompletableFuture<?> addContract(CharacterContract contract) {
        characterContracts.add(contract);
        touch();
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Removes the first contract equal to the argument, and does nothing to the list if there is
     * none, but still touches.
     */
    public CompletableFuture<?> removeContract(CharacterContract contract) {
        characterContracts.remove(contract);
        touch();
        return CompletableFuture.completedFuture(null);
    }

    public int getCardCountFromAPI(String id){
        return 0;
    }

    private boolean isApiStateLoaded() {
        return true;
    }

    /**
     * Asks GatchaCentralApi for the transferred card ids of playerUUID and adds one new
     * CharacterContract per id, built from ResourceLocation.parse. setPlayerUUID must have run
     * first. A malformed id makes parse throw and stops the loop, and the cards before it stay
     * added.
     */
    public void syncCardsWithApi() {
        GatchaCentralApi.takeTransferredCards(playerUUID).forEach(id -> addContractSync(new CharacterContract(ResourceLocation.parse(id))));
    }

    /**
     * Linear scan that returns the first contract with this UUID, or null when none matches.
     */
    @Nullable
    public CharacterContract getContractByUUID(UUID uuid) {
        return characterContracts.stream().filter(c -> c.getUuid().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * Counts only the contracts that report isDeployed.
     */
    public int getDeployedCount() {
        return (int) this.characterContracts.stream().filter(CharacterContract::isDeployed).count();
    }

    /**
     * Only refreshes lastAccess; PlayerInfoStorage.flushInactive compares that value with the
     * current time.
     */
    public void touch(){
        this.lastAccess = System.currentTimeMillis();
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public void setPlayerUUID(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }

    public boolean isAnnounceContracts() {
        return announceContracts;
    }

    public void setAnnounceContracts(boolean announceContracts) {
        this.announceContracts = announceContracts;
    }


    public long getClaimedDailyTimestamp() {
        return claimedDailyTimestamp;
    }

    public void setClaimedDailyTimestamp(long claimedDailyTimestamp) {
        this.claimedDailyTimestamp = claimedDailyTimestamp;
        touch();
    }

    public int getCurDailyToClaim() {
        return curDailyToClaim;
    }

    public void setCurDailyToClaim(int curDailyToClaim) {
        this.curDailyToClaim = curDailyToClaim;
        touch();
    }

    public boolean isApiDailyRewards() {
        return apiDailyRewards;
    }

    public boolean isDailyRewardsActive() {
        return dailyRewardsActive;
    }

    public String getDailyRewardSetUuid() {
        return dailyRewardSetUuid;
    }

    public String getDailyRewardBannerUuid() {
        return dailyRewardBannerUuid;
    }

    public String getDailyRewardEndsAt() {
        return dailyRewardEndsAt;
    }

    public long getDailyRewardEndsAtTimecode() {
        return dailyRewardEndsAtTimecode;
    }

    public int getDailyRewardLastClaimedDay() {
        return dailyRewardLastClaimedDay;
    }

    public String getDailyRewardLastClaimedAt() {
        return dailyRewardLastClaimedAt;
    }

    public List<Integer> getDailyRewardClaimedDays() {
        return dailyRewardClaimedDays;
    }

    public boolean canClaimDailyToday() {
        return dailyRewardCanClaimToday;
    }

    /**
     * The day is boxed and compared by value: with claimed days [1, 2, 4], day 3 gives false and
     * day 4 gives true.
     */
    public boolean hasClaimedDailyRewardDay(int day) {
        return dailyRewardClaimedDays.contains(day);
    }

    public int getClaimedDailyRewardCount() {
        return dailyRewardClaimedDays.size();
    }

    public void syncDailyRewardsWithApi() {
    }

    private void applyDailyRewardsFromApi(PlayerDailyRewardsResponse dailyRewards) {
        if(dailyRewards == null) dailyRewards = PlayerDailyRewardsResponse.inactive();
        this.apiDailyRewards = true;
        this.dailyRewardsActive = dailyRewards.active();
        this.dailyRewardSetUuid = dailyRewards.rewardSetUuid() == null ? "" : dailyRewards.rewardSetUuid();
        this.dailyRewardBannerUuid = dailyRewards.bannerUuid() == null ? "" : dailyRewards.bannerUuid();
        this.dailyRewardEndsAt = dailyRewards.endsAt() == null ? "" : dailyRewards.endsAt();
        this.dailyRewardEndsAtTimecode = dailyRewards.endsAtTimecode() == null ? -1L : dailyRewards.endsAtTimecode();
        this.dailyRewardLastClaimedDay = Math.max(0, dailyRewards.safeLastClaimedDay());
        this.dailyRewardLastClaimedAt = dailyRewards.lastClaimedAt() == null ? "" : dailyRewards.lastClaimedAt();
        this.dailyRewardClaimedDays = new ArrayList<>();
        if(dailyRewards.claimedDays() != null) dailyRewardClaimedDays.addAll(dailyRewards.claimedDays());
        dailyRewardCanClaimToday = dailyRewards.safeCanClaimToday();
        this.curDailyToClaim = Math.max(1, dailyRewardLastClaimedDay + 1);
        touch();
    }

    /**
     * The flag, the daily index and the popup flag are always written. The active flag, end
     * timecode, last claimed day, can-claim flag and claimed days follow only when apiDailyRewards
     * is true. The string fields are not part of the tag. Claimed days are copied into an int
     * array because CompoundTag stores int arrays rather than lists of Integer.
     */
    public void writeDailyRewardsApiTag(CompoundTag tag) {
        tag.putBoolean("api_daily_rewards", apiDailyRewards);
        tag.putInt("cur_daily_to_claim", curDailyToClaim);
        tag.putBoolean("daily_reward_popup", dailyPopup);
        if(!apiDailyRewards) return;

        tag.putBoolean("daily_rewards_active", dailyRewardsActive);
        tag.putLong("daily_reward_ends_at_timecode", dailyRewardEndsAtTimecode);
        tag.putInt("daily_reward_last_claimed_day", dailyRewardLastClaimedDay);
        tag.putBoolean("daily_reward_can_claim_today", dailyRewardCanClaimToday);
        int[] claimedDays = new int[dailyRewardClaimedDays.size()];
        for(int i = 0; i < dailyRewardClaimedDays.size(); i++) claimedDays[i] = dailyRewardClaimedDays.get(i);
        tag.putIntArray("daily_reward_claimed_days", claimedDays);
    }

    /**
     * Reads back the keys writeDailyRewardsApiTag writes. cur_daily_to_claim is read
     * unconditionally, so it replaces whatever CODEC loaded. The popup flag changes only if its
     * key is present. When the flag is false the API fields keep their current values.
     */
    public void readDailyRewardsApiTag(CompoundTag tag) {
        apiDailyRewards = tag.getBoolean("api_daily_rewards");
        curDailyToClaim = tag.getInt("cur_daily_to_claim");
        if(tag.contains("daily_reward_popup")) dailyPopup = tag.getBoolean("daily_reward_popup");
        if(!apiDailyRewards) return;

        dailyRewardsActive = tag.getBoolean("daily_rewards_active");
        dailyRewardEndsAtTimecode = tag.getLong("daily_reward_ends_at_timecode");
        dailyRewardLastClaimedDay = tag.getInt("daily_reward_last_claimed_day");
        dailyRewardCanClaimToday = tag.getBoolean("daily_reward_can_claim_today");
        dailyRewardClaimedDays = new ArrayList<>();
        // Builds a fresh list from the stored array, so claimed days from before the read do not
        // linger.
        for(int day : tag.getIntArray("daily_reward_claimed_days")) dailyRewardClaimedDays.add(day);
    }

    /**
     * Uses a rolling 24-hour window rather than a calendar day, and the difference must be
     * strictly greater. If the last claim was at time T, the check is still false at T +
     * 86,400,000 ms and true one millisecond later.
     */
    public boolean canClaimDaily() {
        // one day in milliseconds
        return System.currentTimeMillis() - this.claimedDailyTimestamp > 86400000L;
    }

    /**
     * Does not call canClaimDaily itself, so callers check it before claiming. Each call raises
     * the daily index by one and restarts the 24-hour window from now.
     */
    public CompletableFuture<?> claimDaily() {
        this.curDailyToClaim++;
        this.claimedDailyTimestamp = System.currentTimeMillis();
        touch();

        return CompletableFuture.completedFuture(null);
    }

    private void onDailyRewardsResponse(PlayerDailyRewardsResponse response) {
        applyDailyRewardsFromApi(response);
        this.claimedDailyTimestamp = System.currentTimeMillis();
    }

}
