/*
 * Builds the gacha banners and keeps them in a static map keyed by contract id. init registers
 * three ServerContracts, each built with the value 150, three featured banner heroes and a list of
 * weighted entries, and every hero comes from HeroStorage, so HeroStorage.init must run first.
 * addEntry skips ids that are not registered, but a missing banner hero puts null into List.of,
 * which throws NullPointerException. getContract looks one contract up by id, and getContracts
 * returns a filtered, unmodifiable snapshot.
 */
package com.quateto.database.contracts;

import static com.quateto.BeyondGachaC.rl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ContractStorage {

    /**
     * A HashMap, so iteration order is unspecified and registering the same id twice keeps only
     * the later contract.
     */
    private static final Map<ResourceLocation, ServerContract> REGISTRY = new HashMap<>();

    /**
     * Calling this again rebuilds each contract and replaces the earlier one under the same id,
     * because put overwrites.
     */
    public static void init() {
        registerKurenai();
        registerYomigaeri();
        registerGoblinRider();
    }

    /**
     * Weights are relative numbers stored unchanged in each entry: shion 50; geld_jr, gabiru,
     * gobwe and gobzo 25; glenda, gobwa, rigurd and the eight rare items 100/24; every common hero
     * and item 1.
     */
    private static void registerYomigaeri() {
        ResourceLocation id = rl("yomigaeri");

        List<Hero> bannerHeroes = List.of(
                HeroStorage.getHero(rl("shion")),
                HeroStorage.getHero(rl("gobwe")),
                HeroStorage.getHero(rl("gobzo"))
        );

        List<ServerContract.WeightedHeroEntry> entries = new ArrayList<>();

        addEntry(entries, "shion", 50.0);
        addEntry(entries, "geld_jr", 25.0);
        addEntry(entries, "gabiru", 25.0);
        // The cast applies to 100 before the division, so the division is done in float and gives
        // about 4.1666665f, which then widens to double for addEntry.
        addEntry(entries, "glenda", (float) 100/24);
        addEntry(entries, "gobwa", (float) 100/24);
        addEntry(entries, "gobwe", 25.0);
        addEntry(entries, "gobzo", 25.0);
        addEntry(entries, "rigurd", (float) 100/24);
        addEntry(entries, "gobzo_chestplate", (float) 100/24);
        addEntry(entries, "gobzo_leggings", (float) 100/24);
        addEntry(entries, "gobzo_boots", (float) 100/24);
        addEntry(entries, "gobwe_chestplate", (float) 100/24);
        addEntry(entries, "gobwe_leggings", (float) 100/24);
        addEntry(entries, "gobwe_boots", (float) 100/24);
        addEntry(entries, "gobzo_whip", (float) 100/24);
        addEntry(entries, "gobwe_dagger", (float) 100/24);
        addEntry(entries, "lilina", 1.0);
        addEntry(entries, "haruna", 1.0);
        addEntry(entries, "garm", 1.0);
        addEntry(entries, "vesta", 1.0);
        addEntry(entries, "kokobu", 1.0);
        addEntry(entries, "myrd", 1.0);
        addEntry(entries, "touka", 1.0);
        addEntry(entries, "gazat", 1.0);
        addEntry(entries, "akina_chestplate", 1.0);
        addEntry(entries, "akina_pants", 1.0);
        addEntry(entries, "akina_shoes", 1.0);
        addEntry(entries, "haruna_chestplate", 1.0);
        addEntry(entries, "haruna_pants", 1.0);
        addEntry(entries, "haruna_shoes", 1.0);
        addEntry(entries, "vesta_chestplate", 1.0);
        addEntry(entries, "vesta_pants", 1.0);
        addEntry(entries, "vesta_shoes", 1.0);
        addEntry(entries, "garm_chestplate", 1.0);
        addEntry(entries, "garm_pants", 1.0);
        addEntry(entries, "garm_boots", 1.0);

        ServerContract yomigaeri = new ServerContract(id, 150, entries, bannerHeroes);
        REGISTRY.put(id, yomigaeri);
    }

    /**
     * Same layout as yomigaeri but featuring benimaru, gobwa and momiji: benimaru takes 50, gobwa
     * and momiji 25, while geld_jr, gabiru and gobta drop to 100f/6, about 16.666666, and gobwe
     * and gobzo fall to 100/24.
     */
    private static void registerKurenai() {
        ResourceLocation id = rl("kurenai");

        List<Hero> bannerHeroes = List.of(
                HeroStorage.getHero(rl("benimaru")),
                HeroStorage.getHero(rl("gobwa")),
                HeroStorage.getHero(rl("momiji"))
        );

        List<ServerContract.WeightedHeroEntry> entries = new ArrayList<>();

        addEntry(entries, "benimaru", 50.0);
        addEntry(entries, "geld_jr", 100f/6);
        addEntry(entries, "gabiru", 100f/6);
        addEntry(entries, "gobta", 100f/6);
        addEntry(entries, "gobwa", 25.0);
        addEntry(entries, "momiji", 25.0);
        addEntry(entries, "glenda", (float) 100/24);
        addEntry(entries, "gobwe", (float) 100/24);
        addEntry(entries, "gobzo", (float) 100/24);
        addEntry(entries, "rigurd", (float) 100/24);
        addEntry(entries, "gobzo_chestplate", (float) 100/24);
        addEntry(entries, "gobzo_leggings", (float) 100/24);
        addEntry(entries, "gobzo_boots", (float) 100/24);
        addEntry(entries, "gobwe_chestplate", (float) 100/24);
        addEntry(entries, "gobwe_leggings", (float) 100/24);
        addEntry(entries, "gobwe_boots", (float) 100/24);
        addEntry(entries, "gobzo_whip", (float) 100/24);
        addEntry(entries, "gobwe_dagger", (float) 100/24);
        addEntry(entries, "lilina", 1.0);
        addEntry(entries, "haruna", 1.0);
        addEntry(entries, "garm", 1.0);
        addEntry(entries, "vesta", 1.0);
        addEntry(entries, "kokobu", 1.0);
        addEntry(entries, "myrd", 1.0);
        addEntry(entries, "touka", 1.0);
        addEntry(entries, "gazat", 1.0);
        addEntry(entries, "akina_chestplate", 1.0);
        addEntry(entries, "akina_pants", 1.0);
        addEntry(entries, "akina_shoes", 1.0);
        addEntry(entries, "haruna_chestplate", 1.0);
        addEntry(entries, "haruna_pants", 1.0);
        addEntry(entries, "haruna_shoes", 1.0);
        addEntry(entries, "vesta_chestplate", 1.0);
        addEntry(entries, "vesta_pants", 1.0);
        addEntry(entries, "vesta_shoes", 1.0);
        addEntry(entries, "garm_chestplate", 1.0);
        addEntry(entries, "garm_pants", 1.0);
        addEntry(entries, "garm_boots", 1.0);

        ServerContract kurenai = new ServerContract(id, 150, entries, bannerHeroes);
        REGISTRY.put(id, kurenai);
    }

    /**
     * Features gobta, glenda and gobzo: those three and ranga take 25; benimaru, geld_jr and
     * gabiru take 100f/6; no entry has weight 50. Its id path is the one that getContracts keeps.
     */
    private static void registerGoblinRider() {
        ResourceLocation id = rl("goblinrider");

        List<Hero> bannerHeroes = List.of(
                HeroStorage.getHero(rl("gobta")),
                HeroStorage.getHero(rl("glenda")),
                HeroStorage.getHero(rl("gobzo"))
        );

        List<ServerContract.WeightedHeroEntry> entries = new ArrayList<>();

        addEntry(entries, "gobta", 25.0);
        addEntry(entries, "ranga", 25.0);
        addEntry(entries, "benimaru", 100f/6);
        addEntry(entries, "geld_jr", 100f/6);
        addEntry(entries, "gabiru", 100f/6);
        addEntry(entries, "gobzo", 25.0);
        addEntry(entries, "glenda", 25.0);
        addEntry(entries, "gobwa", (float) 100/24);
        addEntry(entries, "momiji", (float) 100/24);
        addEntry(entries, "gobwe", (float) 100/24);
        addEntry(entries, "rigurd", (float) 100/24);
        addEntry(entries, "gobzo_chestplate", (float) 100/24);
        addEntry(entries, "gobzo_leggings", (float) 100/24);
        addEntry(entries, "gobzo_boots", (float) 100/24);
        addEntry(entries, "gobwe_chestplate", (float) 100/24);
        addEntry(entries, "gobwe_leggings", (float) 100/24);
        addEntry(entries, "gobwe_boots", (float) 100/24);
        addEntry(entries, "gobzo_whip", (float) 100/24);
        addEntry(entries, "gobwe_dagger", (float) 100/24);
        addEntry(entries, "lilina", 1.0);
        addEntry(entries, "haruna", 1.0);
        addEntry(entries, "garm", 1.0);
        addEntry(entries, "vesta", 1.0);
        addEntry(entries, "kokobu", 1.0);
        addEntry(entries, "myrd", 1.0);
        addEntry(entries, "touka", 1.0);
        addEntry(entries, "gazat", 1.0);
        addEntry(entries, "akina_chestplate", 1.0);
        addEntry(entries, "akina_pants", 1.0);
        addEntry(entries, "akina_shoes", 1.0);
        addEntry(entries, "haruna_chestplate", 1.0);
        addEntry(entries, "haruna_pants", 1.0);
        addEntry(entries, "haruna_shoes", 1.0);
        addEntry(entries, "vesta_chestplate", 1.0);
        addEntry(entries, "vesta_pants", 1.0);
        addEntry(entries, "vesta_shoes", 1.0);
        addEntry(entries, "garm_chestplate", 1.0);
        addEntry(entries, "garm_pants", 1.0);
        addEntry(entries, "garm_boots", 1.0);

        ServerContract goblinrider = new ServerContract(id, 150, entries, bannerHeroes);
        REGISTRY.put(id, goblinrider);
    }

    /**
     * Looks the hero up under the id built by rl and adds it with the weight only if found, so a
     * misspelled or unregistered path is dropped without error and the list can end up shorter
     * than the number of calls.
     */
    private static void addEntry(List<ServerContract.WeightedHeroEntry> list, String heroPath, double weight) {
        var hero = HeroStorage.getHero(rl(heroPath));
        if (hero != null) {
            list.add(new ServerContract.WeightedHeroEntry(weight, hero));
        }
    }

    /**
     * Returns null for an unknown id, including any lookup made before init has run.
     */
    public static ServerContract getContract(ResourceLocation id) {
        return REGISTRY.get(id);
    }

    /**
     * Only contracts whose id path equals goblinrider pass the filter, whatever their namespace,
     * so after init this yields the goblinrider contract alone; yomigaeri and kurenai stay
     * reachable through getContract. The list is an unmodifiable copy.
     */
    public static List<ServerContract> getContracts() {
        return List.copyOf(REGISTRY.values().stream().filter(f -> f.id().getPath().equals("goblinrider")).toList());
    }
}
