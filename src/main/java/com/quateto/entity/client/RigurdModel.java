/*
 * Tells GeckoLib where the Rigurd geometry, texture and animation files live, returning the same
 * fixed beyond_gacha_c locations whatever entity instance is passed in.
 */
package com.quateto.entity.client;

import com.quateto.entity.RigurdEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RigurdModel extends GeoModel<RigurdEntity> {
    @Override
    public ResourceLocation getModelResource(RigurdEntity object) {
        // These paths resolve inside the beyond_gacha_c assets folder, so each file must exist at
        // exactly this path and name.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geo/entity/rigurd.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RigurdEntity object) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/rigurd/rigurd.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RigurdEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "animations/entity/rigurd.animation.json");
    }
}
