/*
 * Fills GachaCharacterOutfitRegistry with outfits. Every entity type listed in
 * BeyondGachaEntityTypes.ENTITIES gets one outfit built only from its id. Extra named outfits are
 * then added for Gabiru, Geld Jr, Shion and Benimaru. Each extra sets its own texture, and Shion's
 * "violin" outfit also sets a rarity, a cost, a model and an animation file.
 */
package com.quateto.registry.entity;

import com.quateto.entity.outfit.GachaCharacterOutfit;
import com.quateto.entity.outfit.GachaCharacterOutfitRegistry;

import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.resources.ResourceLocation;

public class BeyondGachaEntityOutfits {
    public static void init() {
        // Iterates the whole ENTITIES list, which may include non-character types, and registers
        // an outfit built only from each id.
        for (RegistrySupplier<?> type : BeyondGachaEntityTypes.ENTITIES) {
            GachaCharacterOutfitRegistry.register(new GachaCharacterOutfit(type.getId()));
        }

        // A second outfit for the same id as the loop's default one, told apart by the name
        // "uniform" and an explicit texture in the beyond_gacha_c namespace.
        GachaCharacterOutfitRegistry.register(new GachaCharacterOutfit(BeyondGachaEntityTypes.GABIRU.getId())
                .setName("uniform")
                .setTexture(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c",
                        "textures/entity/gabiru/gabiruuniform.png")));

        GachaCharacterOutfitRegistry.register(new GachaCharacterOutfit(BeyondGachaEntityTypes.GELD_JR.getId())
                .setName("uniform")
                .setTexture(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c",
                        "textures/entity/geld_jr/geldjruniform.png")));

        // Uniform outfit
        GachaCharacterOutfitRegistry.register(new GachaCharacterOutfit(BeyondGachaEntityTypes.SHION.getId())
                .setName("uniform")
                .setTexture(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c",
                        "textures/entity/shion/shionuniform.png")));

        // Shion's second extra outfit is LEGENDARY with cost 6800 and replaces the geo model and
        // animation file as well as the texture, so those three resources must exist at the given
        // paths.
        GachaCharacterOutfitRegistry.register(new GachaCharacterOutfit(BeyondGachaEntityTypes.SHION.getId())
                .setName("violin")
                .setRarity(GachaCharacterOutfit.OutfitRarity.LEGENDARY)
                .setCost(6800)
                .setTexture(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c",
                        "textures/entity/shion/shionviolin.png"))
                .setModel(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c",
                        "geo/entity/shionviolin.geo.json"))
                .setAnimationFile(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c",
                        "animations/entity/shionviolin.animation.json")));

        // Benimaru gets the same pattern as the other uniforms: the same character id, the name
        // "uniform" and a single texture path.
        GachaCharacterOutfitRegistry.register(new GachaCharacterOutfit(BeyondGachaEntityTypes.BENIMARU.getId())
                .setName("uniform")
                .setTexture(ResourceLocation.fromNamespaceAndPath("beyond_gacha_c",
                        "textures/entity/benimaru/benimaruuniform.png")));
    }
}
