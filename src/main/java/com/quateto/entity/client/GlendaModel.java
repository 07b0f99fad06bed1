/*
 * Tells GeckoLib where the Glenda geometry, texture and animation files live, returning the same
 * fixed beyond_gacha_c locations whatever entity instance is passed in.
 */
package com.quateto.entity.client;

import com.quateto.entity.GlendaEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class GlendaModel extends GeoModel<GlendaEntity> {
    @Override
    public ResourceLocation getModelResource(GlendaEntity object) {
        // These paths resolve inside the beyond_gacha_c assets folder, so each file must exist at
        // exactly this path and name.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geo/entity/glenda.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GlendaEntity object) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/glenda/glenda.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GlendaEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "animations/entity/glenda.animation.json");
    }
}
