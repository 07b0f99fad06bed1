/*
 * Renders the black flame pillar with its fixed model, no shadow and full block light. The model
 * is scaled by the entity's size relative to 2.5.
 */
package com.quateto.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.quateto.entity.misc.BlackFlamePillarEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BlackFlamePillarRenderer extends GeoEntityRenderer<BlackFlamePillarEntity> {

    public BlackFlamePillarRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BlackFlamePillarModel());
    }

    @Override
    protected float getShadowRadius(BlackFlamePillarEntity entity) {
        // A radius of zero means no shadow is drawn under the pillar.
        return 0;
    }

    @Override
    protected int getBlockLightLevel(BlackFlamePillarEntity entity, BlockPos pos) {
        // 15 is the highest block light level, so the pillar looks equally bright in dark places.
        return 15;
    }

    @Override
    public void preRender(PoseStack poseStack, BlackFlamePillarEntity animatable, BakedGeoModel model,
                          @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          int colour) {
        // This copies the current pose matrix into the field that GeoEntityRenderer uses for
        // render translations. It must be taken before the scaling below changes the stack.
        this.entityRenderTranslations = new Matrix4f(poseStack.last().pose());
        // A size of 2.5 keeps the base scale and a size of 5 doubles it. This replaces the base
        // preRender, so the base width and height are multiplied by this factor.
        float scale = animatable.getSize() / 2.5F;
        this.scaleModelForRender(this.scaleWidth * scale, this.scaleHeight * scale, poseStack, animatable, model, isReRender, partialTick, packedLight, packedOverlay);
    }
}
