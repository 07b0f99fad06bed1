/*
 * Keeps the fixed catalogue of heroes and items in a static map keyed by id. init fills the map
 * and ContractStorage reads it while building its banners, so this init must run before
 * ContractStorage.init. Each register call builds an immutable Hero under the id from rl and
 * replaces any earlier hero with that path. getHero answers single lookups, and getHeroes returns
 * a snapshot of all entries.
 */
package com.quateto.database.contracts;

import static com.quateto.BeyondGachaC.rl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class HeroStorage {

    /**
     * A HashMap, so getHeroes lists heroes in no guaranteed order, not in the order init registers
     * them.
     */
    private static final Map<ResourceLocation, Hero> REGISTRY = new HashMap<>();

    /**
     * Registers 32 characters as CONTRACT (20 common, 6 rare, 6 legendary) and 20 items as ITEM
     * (12 common, 8 rare); no entry uses SOULS. Running it twice only overwrites the same keys
     * with equal records.
     */
    public static void init() {
        register("akina", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("dord", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("garm", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("gazat", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("gobchi", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("gobte", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("gobuna", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("haruna", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("kokobu", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("lilina", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("myrd", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("nansou", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("regurd", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("rigur", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("sai", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("sukerou", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("takt", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("touka", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("vesta", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("yashichi", Hero.Quality.COMMON, Hero.Type.CONTRACT);
        register("glenda", Hero.Quality.RARE, Hero.Type.CONTRACT);
        register("gobwa", Hero.Quality.RARE, Hero.Type.CONTRACT);
        register("gobwe", Hero.Quality.RARE, Hero.Type.CONTRACT);
        register("gobzo", Hero.Quality.RARE, Hero.Type.CONTRACT);
        register("rigurd", Hero.Quality.RARE, Hero.Type.CONTRACT);
        register("momiji", Hero.Quality.RARE, Hero.Type.CONTRACT);
        register("shion", Hero.Quality.LEGENDARY, Hero.Type.CONTRACT);
        register("benimaru", Hero.Quality.LEGENDARY, Hero.Type.CONTRACT);
        register("ranga", Hero.Quality.LEGENDARY, Hero.Type.CONTRACT);
        register("gobta", Hero.Quality.LEGENDARY, Hero.Type.CONTRACT);
        register("gabiru", Hero.Quality.LEGENDARY, Hero.Type.CONTRACT);
        register("geld_jr", Hero.Quality.LEGENDARY, Hero.Type.CONTRACT);


        // Items share the Hero record and differ only by Type.ITEM, so ContractStorage can mix
        // them into the same weighted lists as characters.
        register("akina_chestplate", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("akina_pants", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("akina_shoes", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("haruna_chestplate", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("haruna_pants", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("haruna_shoes", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("vesta_chestplate", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("vesta_pants", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("vesta_shoes", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("garm_chestplate", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("garm_pants", Hero.Quality.COMMON, Hero.Type.ITEM);
        register("garm_boots", Hero.Quality.COMMON, Hero.Type.ITEM);

        register("gobzo_chestplate", Hero.Quality.RARE, Hero.Type.ITEM);
        register("gobzo_leggings", Hero.Quality.RARE, Hero.Type.ITEM);
        register("gobzo_boots", Hero.Quality.RARE, Hero.Type.ITEM);
        register("gobwe_chestplate", Hero.Quality.RARE, Hero.Type.ITEM);
        register("gobwe_leggings", Hero.Quality.RARE, Hero.Type.ITEM);
        register("gobwe_boots", Hero.Quality.RARE, Hero.Type.ITEM);
        register("gobzo_whip", Hero.Quality.RARE, Hero.Type.ITEM);
        register("gobwe_dagger", Hero.Quality.RARE, Hero.Type.ITEM);
    }

    /**
     * Returns the stored Hero, though every call in init ignores the result.
     */
    private static Hero register(String path, Hero.Quality quality, Hero.Type type) {
        ResourceLocation id = rl(path);
        Hero hero = new Hero(id, quality, type);
        REGISTRY.put(id, hero);
        return hero;
    }

    /**
     * Null when the id was never registered, including any call made before init;
     * ContractStorage.addEntry relies on that null to skip an entry.
     */
    public static Hero getHero(ResourceLocation id) {
        return REGISTRY.get(id);
    }

    /**
     * An immutable copy, so heroes registered later do not appear in a list already returned, and
     * callers cannot change the registry through it.
     */
    public static List<Hero> getHeroes() {
        return List.copyOf(REGISTRY.values());
    }
}
