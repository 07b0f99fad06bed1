/*
 * Supplies the geometry, texture and animation files for the black flame pillar effect entity.
 * Each method returns a fixed path in the beyond_gacha_c namespace and ignores the entity passed
 * in, so every pillar shares the same assets.
 */
package com.quateto.entity.client;

import com.quateto.entity.misc.BlackFlamePillarEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BlackFlamePillarModel extends GeoModel<BlackFlamePillarEntity> {

    @Override
    public ResourceLocation getModelResource(BlackFlamePillarEntity blackFlamePillar) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geo/entity/black_flame_pillar.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BlackFlamePillarEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/black_flame_pillar/black_flame_pillar.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BlackFlamePillarEntity blackFlamePillar) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "animations/entity/black_flame_pillar.animation.json");
    }
}
