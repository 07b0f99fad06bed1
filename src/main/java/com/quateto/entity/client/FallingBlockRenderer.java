/*
 * Client renderer that draws a FallingBlockEntity as the block state it carries, with the block
 * renderer from the context and a half-block shadow.
 */
package com.quateto.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quateto.entity.misc.FallingBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class FallingBlockRenderer extends EntityRenderer<FallingBlockEntity> {
    private final BlockRenderDispatcher blockRenderer;

    public FallingBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.5f;
        this.blockRenderer = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(FallingBlockEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        // Block models span 0 to 1 from their corner, so shifting by -0.5 on X and Z centres the
        // block on the entity; Y stays at the entity's feet.
        poseStack.translate(-0.5D, 0.0D, -0.5D);
        this.blockRenderer.renderSingleBlock(entity.getBlockState(), poseStack, buffer, packedLight, OverlayTexture.NO_OVERLAY);
        // Popped before super.render, so the offset does not shift the base rendering, such as the
        // name tag.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(FallingBlockEntity entity) {
        // The block model is drawn from the block atlas, so the atlas is the texture reported.
        return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    }
}
