/*
 * Draws heroes for a gacha contract that is loaded through a codec, using a pity system driven by
 * per-player counters. The constructor builds a HeroPool that groups the contract's weighted
 * heroes by quality into cumulative weighted lists and splits banner heroes into legendary and
 * rare sets. getLootFromContract rolls one float and compares it with the CHANCES entry for the
 * player's legendary streak. If that misses, it falls through to rare or common, updating the
 * counters and last-drop records on the PlayerGachaInfo passed in. Hero ids are turned into Hero
 * objects through HeroStorage while decoding.
 */
package com.quateto.database.contracts;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.quateto.database.playerInfo.PlayerGachaInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class ServerContract implements Contract {
    /**
     * Decodes an id, a non-negative price, the weighted hero entries and the banner heroes; banner
     * entries are read as ids and mapped to Hero objects, and written back as their ids.
     */
    public static final Codec<ServerContract> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(ServerContract::id),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("price").forGetter(ServerContract::price),
            WeightedHeroEntry.CODEC.listOf().fieldOf("possible_heroes").forGetter(ServerContract::possibleHeroes),
            ResourceLocation.CODEC
                    .xmap(HeroStorage::getHero, hero -> hero != null ? hero.id() : null)
                    .listOf()
                    .fieldOf("banner_heroes")
                    .forGetter(ServerContract::bannerHeroes)
    ).apply(instance, ServerContract::new));

    public static final Codec<List<ServerContract>> LIST_CODEC = ServerContract.CODEC.listOf();

    /**
     * Built once when the class loads, and indexed by the player's streak of pulls without a
     * legendary.
     */
    public static final List<Float> CHANCES = generateChancesList();

    private final ResourceLocation id;
    private final int price;
    private final List<WeightedHeroEntry> possibleHeroes;
    private final List<Hero> bannerHeroes;

    private final HeroPool heroPool;

    /**
     * The pool is built once here from the given lists, so later changes to possibleHeroes affect
     * getRandomByQualityExcluding but not draws made through heroPool.
     */
    public ServerContract(ResourceLocation id, int price, @NotNull List<WeightedHeroEntry> possibleHeroes, List<Hero> bannerHeroes) {
        this.id = id;
        this.price = price;
        this.possibleHeroes = possibleHeroes;
        this.bannerHeroes = bannerHeroes;
        this.heroPool = new HeroPool(possibleHeroes, bannerHeroes);
    }

    // Legendary chance per pull, indexed by the number of pulls since the last legendary
    @NotNull
    private static @Unmodifiable List<Float> generateChancesList() {
        List<Float> list = new ArrayList<>(80);
        float legendaryChance = Hero.Quality.LEGENDARY.getChance();

        // Indices 0 to 68 use the flat base legendary chance.
        for(int i = 0; i < 69; i++) {
            list.add(legendaryChance);
        }

        // Indices 69 to 79 ramp up to 1.0, giving 80 entries in total; since nextFloat is below
        // 1.0, a streak of 79 always yields a legendary.
        list.add(0.007F);
        list.add(0.106F);
        list.add(0.205F);
        list.add(0.304F);
        list.add(0.403F);
        list.add(0.502F);
        list.add(0.601F);
        list.add(0.7F);
        list.add(0.799F);
        list.add(0.898F);
        list.add(1.0F);

        return ImmutableList.copyOf(list);
    }


    @Override
    public ResourceLocation id() {
        return id;
    }

    @Override
    public int price() {
        return price;
    }

    public List<WeightedHeroEntry> possibleHeroes() {
        return possibleHeroes;
    }
    public List<Hero> bannerHeroes() {
        return bannerHeroes;
    }

    @NotNull
    public Hero getRandomByQuality(RandomSource random, Hero.Quality quality) {
        return heroPool.getRandom(random, quality);
    }

    @NotNull
    public Hero getRandomByQualityExcluding(RandomSource random, Hero.Quality quality, List<ResourceLocation> excludedHeroIds) {
        // Builds a fresh list on each call rather than using the cached pool, keeping only heroes
        // of the requested quality whose id is not excluded.
        WeightedList<Hero> filteredHeroes = new WeightedList<>();
        boolean hasValidHero = false;
        for (WeightedHeroEntry entry : possibleHeroes) {
            Hero hero = entry.hero();
            if (hero.quality() == quality && !excludedHeroIds.contains(hero.id())) {
                filteredHeroes.add(entry.weight(), hero);
                hasValidHero = true;
            }
        }
        if (!hasValidHero) {
            // If every candidate is excluded or none has this quality, the unfiltered pool is
            // used, so an excluded hero can still be returned.
            return getRandomByQuality(random, quality);
        }
        filteredHeroes.end();
        return filteredHeroes.getWeighedValue(random);
    }

    @NotNull
    public Hero getLootFromContract(@NotNull ServerPlayer player, @NotNull PlayerGachaInfo info) {
        RandomSource rand = player.getRandom();
        float value = rand.nextFloat();
        // Streaks past the last index reuse the final entry. For example, a streak of 72 reads
        // 0.304, so a roll of 0.25 gives a legendary.
        float chance = CHANCES.get(Math.min(info.getAmountWithoutLegendary(), CHANCES.size() - 1));
        Hero newLeg;
        if (value < chance) {
            // A legendary resets the legendary streak but still counts as a pull without a rare.
            info.dropAmountWithoutLegendary();
            info.increaseAmountWithoutRare();
            // A banner hero is guaranteed after the previous legendary was not one
            if (!heroPool.bannerHeroesLeg.contains(info.getLastLegendary()) && info.getLastLegendary() != null && !heroPool.bannerHeroesLeg.isEmpty()) {
                newLeg = this.heroPool.getRandomBannerLegHero(rand);
            } else {
                // Taken when the last legendary was a banner hero, when none has been recorded
                // yet, or when the contract has no banner legendaries.
                newLeg = this.getRandomByQuality(rand, Hero.Quality.LEGENDARY);
            }
            info.setLastLegendary(newLeg);
            return newLeg;
        } else {
            Hero newRare;
            // Here the roll is already at or above the legendary chance; a rare is also forced
            // once the rare streak reaches 9, so after nine pulls without a rare the next
            // non-legendary pull is rare.
            if (value < Hero.Quality.RARE.getChance() || info.getAmountWithoutRare() >= 9) {
                info.increaseAmountWithoutLegendary();
                info.dropAmountWithoutRare();
                // The same banner guarantee as for legendaries, tracked through the last rare
                // instead.
                if (!heroPool.bannerHeroesRare.contains(info.getLastRare()) && info.getLastRare() != null && !heroPool.bannerHeroesRare.isEmpty()) {
                    newRare = this.heroPool.getRandomBannerRareHero(rand);
                } else {
                    newRare = this.getRandomByQuality(rand, Hero.Quality.RARE);
                }
                info.setLastRare(newRare);
                return newRare;
            } else {
                // A common pull lengthens both streaks.
                info.increaseAmountWithoutLegendary();
                info.increaseAmountWithoutRare();
                return this.getRandomByQuality(rand, Hero.Quality.COMMON);
            }
        }
    }

    private static class HeroPool {

        /**
         * Holds one finished list per quality; a quality with no possible heroes gets no key.
         */
        private final Map<Hero.Quality, WeightedList<Hero>> heroesByQuality = new EnumMap<>(Hero.Quality.class);
        private final List<Hero> bannerHeroesLeg;
        private final List<Hero> bannerHeroesRare;

        HeroPool(@NotNull List<WeightedHeroEntry> possibleHeroes, List<Hero> bannerHeroes) {
            this.bannerHeroesLeg = ImmutableList.copyOf(
                bannerHeroes.stream()
                    .filter(c -> c.quality() == Hero.Quality.LEGENDARY)
                    .toList()
            );
            this.bannerHeroesRare = ImmutableList.copyOf(
                bannerHeroes.stream()
                    .filter(c -> c.quality() == Hero.Quality.RARE)
                    .toList()
            );
            for (WeightedHeroEntry entry : possibleHeroes) {
                Hero hero = entry.hero();
                Hero.Quality quality = hero.quality();
                WeightedList<Hero> list = this.heroesByQuality.computeIfAbsent(quality, q -> new WeightedList<>());
                list.add(entry.weight(), hero);
            }

            // Each list must be finished before drawing, because getWeighedValue returns null on
            // an unfinished list; end() throws when a quality's weights sum to zero, which makes
            // the constructor fail.
            for (WeightedList<Hero> list : this.heroesByQuality.values()) {
                list.end();
            }
        }
        /**
         * Banner picks are uniform and ignore weights; getLootFromContract checks that the list is
         * not empty before calling.
         */
        private Hero getRandomBannerLegHero(@NotNull RandomSource random) {
            return bannerHeroesLeg.get(random.nextInt(bannerHeroesLeg.size()));
        }
        private Hero getRandomBannerRareHero(@NotNull RandomSource random) {
            return bannerHeroesRare.get(random.nextInt(bannerHeroesRare.size()));
        }
        private Hero getRandom(@NotNull RandomSource random, Hero.Quality quality) {
            WeightedList<Hero> heroes = this.heroesByQuality.get(quality);
            return heroes.getWeighedValue(random);
        }
    }

    /**
     * Works in two phases: pairs are added, then end() turns the weights into cumulative bounds;
     * after that, add returns false and draws become possible.
     */
    public static class WeightedList<T> {

        private final List<Pair<Double, T>> values;

        private boolean finished = false;

        WeightedList() {
            this.values = new ArrayList<>();
        }

        public boolean add(double weight, T value) {
            if (this.isFinished()) {
                return false;
            } else {
                Preconditions.checkNotNull(value);
                return this.values.add(new Pair<>(weight, value));
            }
        }

        public boolean isFinished() {
            return this.finished;
        }

        public void end() {
            if (this.isFinished()) return;
            // For example, weights 1 and 3 sum to 4 and become cumulative bounds 0.25 and 1.0.
            double maxValue = this.values.stream().mapToDouble(Pair::getFirst).sum();
            if (maxValue <= 0.0) {
                throw new IllegalStateException("All weights are zero!!!");
            } else {
                List<Pair<Double, T>> newValues = new ArrayList<>(this.values.size());
                double cumulative = 0.0;

                for(Pair<Double, T> entry : this.values) {
                    double normalized = entry.getFirst() / maxValue;
                    cumulative += normalized;
                    newValues.add(new Pair<>(cumulative, entry.getSecond()));
                }

                this.values.clear();
                this.values.addAll(newValues);
                this.finished = true;
            }
        }


        @Nullable
        public T getWeighedValue(@NotNull RandomSource random) {
            if (!this.isFinished() || this.values.isEmpty()) return null;
            double chance = random.nextDouble();

            // Scans in insertion order for the first bound at or above the roll, so a roll of 0.3
            // skips 0.25 and returns the second value.
            for(Pair<Double, T> entry : this.values) {
                if (chance <= entry.getFirst()) {
                    return entry.getSecond();
                }
            }

            // Reached only when rounding leaves the final cumulative bound slightly below the
            // roll.
            return this.values.getLast().getSecond();
        }

        @Nullable
        public T getPureRandom(@NotNull RandomSource random) {
            // Picks uniformly by index and ignores the weights.
            if (!this.isFinished() || this.values.isEmpty()) return null;
            return this.values.get(random.nextInt(this.values.size())).getSecond();
        }
    }
    /**
     * The weight must be non-negative; the hero is decoded by id through HeroStorage and encoded
     * back as its id.
     */
    public record WeightedHeroEntry(double weight, Hero hero) {

        public static final Codec<WeightedHeroEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.doubleRange(0, Double.MAX_VALUE).fieldOf("weight").forGetter(WeightedHeroEntry::weight),
                ResourceLocation.CODEC
                        .xmap(HeroStorage::getHero, Hero::id)
                        .fieldOf("hero")
                        .forGetter(WeightedHeroEntry::hero)
        ).apply(instance, WeightedHeroEntry::new));

    }

}
