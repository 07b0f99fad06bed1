/*
 * Supplies fixed assets for Gobta and makes its "Head" bone follow the entity's view angles. It
 * does not extend the shared character model, so outfits do not apply, and its resource methods
 * ignore the entity passed in. Head tracking stops while a triggered misc animation plays or the
 * sleep/sit controller is running.
 */
package com.quateto.entity.client;

import com.quateto.entity.GobtaEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class GobtaModel extends GeoModel<GobtaEntity> {

    @Override
    public ResourceLocation getModelResource(GobtaEntity object) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "geo/entity/gobta.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GobtaEntity object) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/gobta/gobta.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GobtaEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "animations/entity/gobta.animation.json");
    }

    @Override
    public void setCustomAnimations(GobtaEntity animatable, long instanceId, AnimationState<GobtaEntity> animationState) {
        // The parent GeoModel hook runs first, so the head rotation below is applied after
        // anything it sets.
        super.setCustomAnimations(animatable, instanceId, animationState);
        if(!animatable.miscAnimationController.isPlayingTriggeredAnimation() && animatable.sleepSitController.getAnimationState() == AnimationController.State.STOPPED) {
            EntityModelData extraData = (EntityModelData) animationState.getExtraData().get(DataTickets.ENTITY_MODEL_DATA);
            GeoBone head = getAnimationProcessor().getBone("Head");
            if (head != null) {
                // The entity-model data gives angles in degrees, and the bone rotation expects
                // radians.
                head.setRotX(extraData.headPitch() * Mth.DEG_TO_RAD);
                head.setRotY(extraData.netHeadYaw() * Mth.DEG_TO_RAD);
            }
        }
    }
}
