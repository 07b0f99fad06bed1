/*
 * Client renderer that draws GeldUltimateProjectile as two textured squares crossed at right
 * angles. The squares turn to the entity's yaw and pitch, interpolated between ticks. renderShaft
 * is public and static and accepts any entity and vertex consumer, so other renderers can draw the
 * same shape with their own texture. The vertex helper writes each corner with white colour, no
 * overlay, the given light and a fixed normal.
 */
package com.quateto.entity.misc;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class GeldUltimateProjectileRenderer extends EntityRenderer<GeldUltimateProjectile> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/entity/geld_jr/geld_ultimate_projectile.png");

    public GeldUltimateProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(GeldUltimateProjectile entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        renderShaft(entity, partialTick, poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))), packedLight);
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    // Two crossed quads along the flight direction, as an arrow's shaft
    public static void renderShaft(Entity entity, float partialTick, PoseStack poseStack, VertexConsumer consumer, int packedLight) {
        poseStack.pushPose();
        // Yaw and pitch are blended between last tick and this tick by partialTick, so the shaft
        // turns smoothly between ticks. The -90 degree offset turns the quad's X axis toward the
        // facing direction.
        poseStack.mulPose(Axis.YP.rotationDegrees(Mth.lerp(partialTick, entity.yRotO, entity.getYRot()) - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(Mth.lerp(partialTick, entity.xRotO, entity.getXRot())));
        for (int i = 0; i < 2; i++) {
            // The rotations add up: the first pass turns the plane 90 degrees about X and the
            // second 180, so the two quads stand at right angles around the shaft's axis.
            poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
            PoseStack.Pose pose = poseStack.last();
            // The four corners go counter-clockwise around a 1x1 square centred on the origin, and
            // the whole 0 to 1 texture range is mapped onto it.
            vertex(pose, consumer, -0.5F, -0.5F, 0.0F, 1.0F, packedLight);
            vertex(pose, consumer, 0.5F, -0.5F, 1.0F, 1.0F, packedLight);
            vertex(pose, consumer, 0.5F, 0.5F, 1.0F, 0.0F, packedLight);
            vertex(pose, consumer, -0.5F, 0.5F, 0.0F, 0.0F, packedLight);
        }
        poseStack.popPose();
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, float x, float y, float u, float v, int packedLight) {
        // setColor(-1) sets every bit, which is opaque white, so the texture's colours are not
        // tinted.
        consumer.addVertex(pose, x, y, 0.0F).setColor(-1).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(packedLight).setNormal(pose, 0.0F, 0.0F, 1.0F);
    }

    @Override
    public ResourceLocation getTextureLocation(GeldUltimateProjectile entity) {
        return TEXTURE;
    }
}
