/*
 * Drives the client-side look of the Benimaru character on top of the shared character model,
 * choosing each frame which sword and flame bones are visible and tracking the head. Bones are
 * looked up by name from the animation processor, so they must exist in the loaded geometry.
 * Visibility depends on two things read from the entity: whether its misc controller is playing a
 * triggered animation, and its sword-drawn flag and mode. Head tracking runs only when neither the
 * misc nor the sleep/sit controller is active.
 */
package com.quateto.entity.client;

import com.quateto.entity.BenimaruEntity;
import com.quateto.entity.GachaCharacterEntity;

import java.util.stream.Stream;

import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.data.EntityModelData;

public class BenimaruModel extends GachaCharacterModel<BenimaruEntity> {

    public BenimaruModel() {
        super("benimaru");
    }

    @Override
    public void setCustomAnimations(BenimaruEntity animatable, long instanceId, AnimationState<BenimaruEntity> animationState) {
        GeoBone swordHandMain = getAnimationProcessor().getBone("benimaru_sword");
        GeoBone swordSheathe = getAnimationProcessor().getBone("sword_sheathed");
        GeoBone swordHand = getAnimationProcessor().getBone("sword_unsheathed");
        GeoBone swordFire = getAnimationProcessor().getBone("sword_flame_vfx");
        GeoBone attackVFX = getAnimationProcessor().getBone("sword_flame_vfx");
        GeoBone fireEffect = getAnimationProcessor().getBone("sword_flame_vfx");
        GeoBone waterSlashEffect = getAnimationProcessor().getBone("sword_flame_vfx");

        // The raw animation of the controller that this animation state carries; it is compared
        // against the entity's named animations below.
        RawAnimation animation = animationState.getController().getCurrentRawAnimation();

        // The water-slash bone is shown only while the current animation equals the WATER_SLASH
        // raw animation. The block below then hides it again whenever no triggered animation is
        // playing.
        waterSlashEffect.setHidden(!BenimaruEntity.WATER_SLASH.rawAnimation.equals(animation));
        if (!animatable.miscAnimationController.isPlayingTriggeredAnimation()) {
            attackVFX.setHidden(true);
            waterSlashEffect.setHidden(true);
        } else {
            attackVFX.setHidden(false);
        }

        fireEffect.setHidden(!BenimaruEntity.IDLE_FIRE.equals(animation));

        // The bones are forced from entity state unless a triggered animation is playing that is
        // one of unsheathe, sheathe or black flame mode. While one of those plays, its keyframes
        // move the sword bones instead.
        if (!animatable.miscAnimationController.isPlayingTriggeredAnimation() ||
            Stream.of(BenimaruEntity.UNSHEATHE, BenimaruEntity.SHEATHE, BenimaruEntity.BLACK_FLAME_MODE)
                .noneMatch(name -> name.rawAnimation.equals(animation))) {
            boolean swordDrawn = animatable.isSwordDrawn();
            // mode 2 is the black flame mode
            boolean swordOnFire = animatable.getMode() == 2;
            // Each bone is both hidden and scaled to zero or one. For example, a drawn sword
            // scales the sheathed bone to 0 and shows both hand swords at scale 1.
            swordSheathe.setScaleX(swordDrawn ? 0 : 1);
            swordSheathe.setScaleY(swordDrawn ? 0 : 1);
            swordSheathe.setScaleZ(swordDrawn ? 0 : 1);
            swordHandMain.setHidden(!swordDrawn);
            swordHandMain.setScaleX(swordDrawn ? 1 : 0);
            swordHandMain.setScaleY(swordDrawn ? 1 : 0);
            swordHandMain.setScaleZ(swordDrawn ? 1 : 0);
            swordHand.setHidden(!swordDrawn);
            swordHand.setScaleX(swordDrawn ? 1 : 0);
            swordHand.setScaleY(swordDrawn ? 1 : 0);
            swordHand.setScaleZ(swordDrawn ? 1 : 0);
            swordFire.setHidden(!swordOnFire);
            swordFire.setScaleX(swordOnFire ? 1 : 0);
            swordFire.setScaleY(swordOnFire ? 1 : 0);
            swordFire.setScaleZ(swordOnFire ? 1 : 0);
        }
        // Base head tracking is not used here, since super is not called. This copy also requires
        // the sleep/sit controller to be stopped, so the head does not fight those poses.
        if (!animatable.miscAnimationController.isPlayingTriggeredAnimation() &&
            animatable.sleepSitController.getAnimationState() == AnimationController.State.STOPPED) {
            EntityModelData extraData = (EntityModelData) animationState.getExtraData().get(DataTickets.ENTITY_MODEL_DATA);
            GeoBone head = getAnimationProcessor().getBone("Head");
            if (head != null) {
                // Pitch and yaw arrive in degrees and bones take radians, so 30 degrees becomes
                // about 0.524.
                head.setRotX(extraData.headPitch() * Mth.DEG_TO_RAD);
                head.setRotY(extraData.netHeadYaw() * Mth.DEG_TO_RAD);
            }
        }
    }
}
