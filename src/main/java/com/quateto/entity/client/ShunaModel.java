/*
 * Tells GeckoLib where the Shuna geometry, texture and animation files live, returning the same
 * fixed beyond_gacha_c locations whatever entity instance is passed in.
 */
package com.quateto.entity.client;

import com.quateto.entity.ShunaEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ShunaModel extends GeoModel<ShunaEntity> {
    @Override
    public ResourceLocation getModelResource(ShunaEntity object) {
        // These paths resolve inside the beyond_gacha_c assets folder, so each file must exist at
        // exactly this path and name.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geo/entity/shuna.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShunaEntity object) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/shuna/shuna.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShunaEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "animations/entity/shuna.animation.json");
    }
}
