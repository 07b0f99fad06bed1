package com.quateto.entity.outfit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class GachaCharacterOutfitRegistry {
    /**
     * Outfits are grouped by hero id and kept in registration order. A duplicate name is not
     * rejected.
     */
    private static final Map<ResourceLocation, List<GachaCharacterOutfit>> outfits = new HashMap<>();

    /**
     * @param outfit outfit to register
     */
    public static void register(GachaCharacterOutfit outfit) {
        List<GachaCharacterOutfit> charOutfits = outfits.computeIfAbsent(outfit.getHeroId(), r -> new ArrayList<>());
        charOutfits.add(outfit);
    }

    /**
     * @param heroId hero that the outfit belongs to
     * @return list of the outfits that heroId has
     */
    public static List<GachaCharacterOutfit> getOutfitsForCharacter(ResourceLocation heroId) {
        // For an unknown hero this returns a fresh empty list that is not stored. Adding to it
        // registers nothing. For a known hero it returns the registry's own list.
        return outfits.getOrDefault(heroId, new ArrayList<>());
    }

    /**
     * @param heroId hero id
     * @param name outfit name {@link GachaCharacterOutfit#getName()}
     * @return outfit or null if not found
     */
    public static GachaCharacterOutfit getOutfit(ResourceLocation heroId, String name) {
        List<GachaCharacterOutfit> charOutfits = outfits.getOrDefault(heroId, new ArrayList<>());
        for (GachaCharacterOutfit outfit : charOutfits) {
            // When names repeat, the first registered outfit wins. The match is case-sensitive.
            if (outfit.getName().equals(name)) {
                return outfit;
            }
        }
        return null;
    }
}
