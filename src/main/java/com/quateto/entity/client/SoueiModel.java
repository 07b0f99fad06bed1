/*
 * Tells GeckoLib where the Souei geometry, texture and animation files live, returning the same
 * fixed beyond_gacha_c locations whatever entity instance is passed in.
 */
package com.quateto.entity.client;

import com.quateto.entity.SoueiEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SoueiModel extends GeoModel<SoueiEntity> {
    @Override
    public ResourceLocation getModelResource(SoueiEntity object) {
        // These paths resolve inside the beyond_gacha_c assets folder, so each file must exist at
        // exactly this path and name.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geo/entity/souei.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SoueiEntity object) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/souei/souei.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SoueiEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "animations/entity/souei.animation.json");
    }
}
