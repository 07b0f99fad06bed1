/*
 * Draws the vortex spear with the crossed-quad shaft from
 * GeldUltimateProjectileRenderer.renderShaft, using this spear's own texture.
 */
package com.quateto.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quateto.entity.misc.GabiruVortexSpear;
import com.quateto.entity.misc.GeldUltimateProjectileRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class GabiruVortexSpearRenderer extends EntityRenderer<GabiruVortexSpear> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/gabiru/gabiru_vortex_spear.png");

    public GabiruVortexSpearRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(GabiruVortexSpear entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // entityCutoutNoCull draws both faces of each quad and skips transparent pixels, so the
        // flat shaft shows from either side.
        GeldUltimateProjectileRenderer.renderShaft(entity, partialTick, poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))), packedLight);
        // Runs after the shaft, so the base rendering, such as the name tag, still happens.
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(GabiruVortexSpear entity) {
        return TEXTURE;
    }
}
