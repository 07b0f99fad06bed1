/*
 * Adds to the shared character model for Gabiru. It keeps the base head tracking and shows the
 * "allef" effect bone only during the ultimate animation.
 */
package com.quateto.entity.client;

import com.quateto.entity.GabiruEntity;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;

public class GabiruModel extends GachaCharacterModel<GabiruEntity> {

    public GabiruModel() {
        super("gabiru");
    }

    @Override
    public void setCustomAnimations(GabiruEntity animatable, long instanceId, AnimationState<GabiruEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        GeoBone attackVFX = getAnimationProcessor().getBone("allef");

        // The check uses != so it compares references. The bone shows only while the triggered
        // animation is the very same RawAnimation object as ULTIMATE.
        attackVFX.setHidden(animatable.miscAnimationController.getTriggeredAnimation() != GabiruEntity.ULTIMATE.rawAnimation);
    }

}
