/*
 * Tells GeckoLib where the Souka geometry, texture and animation files live, returning the same
 * fixed beyond_gacha_c locations whatever entity instance is passed in.
 */
package com.quateto.entity.client;

import com.quateto.entity.SoukaEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SoukaModel extends GeoModel<SoukaEntity> {
    @Override
    public ResourceLocation getModelResource(SoukaEntity object) {
        // Geometry and animation use the souka_nowings name while the texture sits under souka, so
        // bone names in both nowings files must match each other.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geo/entity/souka_nowings.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SoukaEntity object) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/souka/souka.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SoukaEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "animations/entity/souka_nowings.animation.json");
    }
}
