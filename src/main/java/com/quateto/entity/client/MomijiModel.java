/*
 * Makes Momiji's head follow its view angles and controls which fan bones are shown. It does this
 * only when no triggered misc animation is playing and the entity is not asleep. In that state
 * both closed fans are shrunk to nothing, and the open fans stay visible only while the entity is
 * angry. Outside that state, bone scales are left to the animation keyframes.
 */
package com.quateto.entity.client;

import com.quateto.entity.MomijiEntity;

import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.data.EntityModelData;

public class MomijiModel extends GachaCharacterModel<MomijiEntity> {

    public MomijiModel() {
        super("momiji");
    }
    @Override
    public void setCustomAnimations(MomijiEntity animatable, long instanceId, AnimationState<MomijiEntity> animationState) {
        // This does not call super and replaces the base head check with one on the misc
        // controller.
        if(!animatable.miscAnimationController.isPlayingTriggeredAnimation() && !animatable.isSleeping()) {
            EntityModelData extraData = (EntityModelData) animationState.getExtraData().get(DataTickets.ENTITY_MODEL_DATA);
            GeoBone head = getAnimationProcessor().getBone("Head");
            if (head != null) {
                head.setRotX(extraData.headPitch() * Mth.DEG_TO_RAD);
                head.setRotY(extraData.netHeadYaw() * Mth.DEG_TO_RAD);
            }
            GeoBone leftFan = getAnimationProcessor().getBone("left_fan");
            GeoBone rightFan = getAnimationProcessor().getBone("right_fan");
            GeoBone leftClosedFan = getAnimationProcessor().getBone("left_closed_fan");
            GeoBone rightClosedFan = getAnimationProcessor().getBone("right_closed_fan");
            // A scale of zero hides a bone without setting its hidden flag. In idle poses the
            // closed fans are always collapsed.
            leftClosedFan.setScaleX(0);
            leftClosedFan.setScaleY(0);
            leftClosedFan.setScaleZ(0);
            rightClosedFan.setScaleX(0);
            rightClosedFan.setScaleY(0);
            rightClosedFan.setScaleZ(0);
            // When the entity is not angry, the open fans are collapsed too, so neither fan pair
            // shows. When it is angry, their scales are left as the animation set them.
            if(!animatable.isAngry()) {
                leftFan.setScaleX(0);
                leftFan.setScaleY(0);
                leftFan.setScaleZ(0);
                rightFan.setScaleX(0);
                rightFan.setScaleY(0);
                rightFan.setScaleZ(0);
            }
        }
    }
}
