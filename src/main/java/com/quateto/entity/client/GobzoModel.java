/*
 * Animates Gobzo's texture by cycling through three image frames over time. It renders with a
 * translucent render type and turns off head tracking during its curious walk. Model and animation
 * paths come from the shared character model under the name "gobzo".
 */
package com.quateto.entity.client;

import com.quateto.entity.GobzoEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;

public class GobzoModel extends GachaCharacterModel<GobzoEntity> {

    /**
     * This is the number of game ticks each texture frame is shown.
     */
    private static final int FRAME_SPEED = 4;

    private static final ResourceLocation[] FRAMES = {
            ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/gobzo/gobzo_0.png"),
            ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/gobzo/gobzo_1.png"),
            ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/gobzo/gobzo_2.png")
    };

    public GobzoModel() {
        super("gobzo");
    }

    @Override
    public ResourceLocation getTextureResource(GobzoEntity object) {
        // Dividing by 4 and taking the result modulo 3 cycles the frames. For example, tick 13
        // becomes 3, which gives frame 0, and tick 9 becomes 2, which gives frame 2. floorMod
        // keeps the index within 0 to 2.
        int frame = Math.floorMod(object.tickCount / FRAME_SPEED, FRAMES.length);
        return FRAMES[frame];
    }

    @Override
    public RenderType getRenderType(GobzoEntity animatable, ResourceLocation texture) {
        // The translucent render type lets the frames' alpha blend instead of being cut out.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    public void setCustomAnimations(GobzoEntity animatable, long instanceId, AnimationState<GobzoEntity> animationState) {
        // This is a reference comparison. While the controller's current animation is
        // WALK_CURIOUS, the base head tracking is skipped, so the walk's own head keyframes stay
        // in effect.
        if (animationState.getController().getCurrentRawAnimation() != GobzoEntity.WALK_CURIOUS) {
            super.setCustomAnimations(animatable, instanceId, animationState);
        }
    }

}
