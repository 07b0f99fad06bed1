/*
 * Points GeckoLib at the fixed rimurutempest geometry, texture and animation files under
 * beyond_gacha_c, and turns the Head bone toward where the entity looks unless it is sleeping or
 * playing a misc animation.
 */
package com.quateto.entity.client;

import com.quateto.entity.RimuruEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class RimuruModel extends GeoModel<RimuruEntity> {
    @Override
    public ResourceLocation getModelResource(RimuruEntity object) {
        // All three files use the rimurutempest name rather than the class name, so assets must be
        // stored under that name.
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geo/entity/rimurutempest.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RimuruEntity object) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/rimurutempest/rimurutempest.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RimuruEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "animations/entity/rimurutempest.animation.json");
    }

    /**
     * Returning early here leaves the Head bone posed by the running animation instead of
     * overriding it with look direction.
     */
    @Override
    public void setCustomAnimations(RimuruEntity animatable, long instanceId, AnimationState<RimuruEntity> animationState) {
        // Prevent control of model when doing animations or sleeping
        if (animatable.isPlayingMiscAnimation() || animatable.isSleeping()) return;

        // This is for head rotation when not playing body animations
        EntityModelData extraData = (EntityModelData) animationState.getExtraData().get(DataTickets.ENTITY_MODEL_DATA);
        // Lookup is by the exact bone name Head; if the geometry lacks it, the null check below
        // skips all rotation.
        GeoBone head = this.getAnimationProcessor().getBone("Head");

        if (head != null) {
            // Degrees from the model data become radians: a headPitch of 30 gives about 0.524 on
            // X, and netHeadYaw drives Y the same way.
            head.setRotX(extraData.headPitch() * Mth.DEG_TO_RAD);
            head.setRotY(extraData.netHeadYaw() * Mth.DEG_TO_RAD);
        }
    }
}
