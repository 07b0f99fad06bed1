/*
 * Tells GeckoLib where the Gobwa geometry, texture and animation files live, returning the same
 * fixed beyond_gacha_c locations whatever entity instance is passed in.
 */
package com.quateto.entity.client;

import com.quateto.entity.GobwaEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class GobwaModel extends GeoModel<GobwaEntity> {
    @Override
    public ResourceLocation getModelResource(GobwaEntity object) {
        // These paths resolve inside the beyond_gacha_c assets folder, so each file must exist at
        // exactly this path and name.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geo/entity/gobwa.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GobwaEntity object) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/gobwa/gobwa.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GobwaEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "animations/entity/gobwa.animation.json");
    }
}
