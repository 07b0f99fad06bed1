/*
 * Tells GeckoLib where the Hakuro geometry, texture and animation files live, returning the same
 * fixed beyond_gacha_c locations whatever entity instance is passed in.
 */
package com.quateto.entity.client;

import com.quateto.entity.HakuroEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HakuroModel extends GeoModel<HakuroEntity> {
    @Override
    public ResourceLocation getModelResource(HakuroEntity object) {
        // These paths resolve inside the beyond_gacha_c assets folder, so each file must exist at
        // exactly this path and name.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geo/entity/hakuro.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HakuroEntity object) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/hakuro/hakuro.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HakuroEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "animations/entity/hakuro.animation.json");
    }
}
