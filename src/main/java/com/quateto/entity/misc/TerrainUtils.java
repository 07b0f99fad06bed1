/*
 * Throws an arc of falling-block visuals around a living entity, on the server only. Points are
 * spaced evenly along an arc of radius distance. The arc is centred on the entity's body facing,
 * around a point moved forwardOffset along that facing. For each point, the block under it is
 * found by searching down and copied into a FallingBlockEntity. The entity spawns above the column
 * and is pushed with Gaussian spread scaled per axis.
 */
package com.quateto.entity.misc;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

public class TerrainUtils {
    public static void doTerrainDamage(LivingEntity entity, float spreadarc, int distance, float xmultiplier, float ymultiplier, float zmultiplier, float forwardOffset, int maxdepth, int blockDuration){
        if (entity.level().isClientSide) return;

        double bodyRotRad = entity.yBodyRot * (Math.PI / 180D);
        double cosBodyRot = Math.cos(bodyRotRad);
        double sinBodyRot = Math.sin(bodyRotRad);

        // Adding π/2 makes (cos, sin) equal (-sin yaw, cos yaw), the body's forward direction.
        double facingAngle = bodyRotRad + (Math.PI / 2D);

        double commonOffsetX = forwardOffset * -sinBodyRot;
        double commonOffsetZ = forwardOffset * cosBodyRot;

        double baseX = entity.getX() + commonOffsetX;
        double baseZ = entity.getZ() + commonOffsetZ;
        // Half a block below the feet, so the search starts in the block the entity stands on.
        int hitY = Mth.floor(entity.getBoundingBox().minY - 0.5D);

        // spreadarc counts half-turns: 1 gives a semicircle and 2 a full circle. arcLen is the arc
        // length in blocks, rounded up; distance 5 with spreadarc 1 gives π·5 ≈ 15.7, so 16
        // points.
        double spread = Math.PI * spreadarc;
        int arcLen = Mth.ceil(distance * spread);
        for(int i = 0; i < arcLen; ++i) {
            // A single point goes straight ahead. Otherwise points run from -spread/2 to
            // +spread/2, both ends included.
            double thetaRatio = arcLen > 1 ? (double)i / (arcLen - 1) : 0.5D;
            double theta = (thetaRatio - 0.5D) * spread + facingAngle;
            double vx = Math.cos(theta);
            double vz = Math.sin(theta);
            double px = baseX + vx * distance;
            double pz = baseZ + vz * distance;
            int hitX = Mth.floor(px);
            int hitZ = Mth.floor(pz);

            BlockPos pos = new BlockPos(hitX, hitY, hitZ);
            BlockState block = entity.level().getBlockState(pos);
            int depthCount = 0;

            // Search downward for a block with a model, up to maxdepth blocks
            while(!(depthCount >= maxdepth || block.getRenderShape() == RenderShape.MODEL)){
                pos = pos.below();
                block = entity.level().getBlockState(pos);
                ++depthCount;
            }

            // If no block with a model turns up within maxdepth steps down, air is thrown instead.
            if (block.getRenderShape() != RenderShape.MODEL) {
                block = Blocks.AIR.defaultBlockState();
            }

            // Always spawned one block above hitY at the column centre, however deep the block was
            // found. blockDuration becomes its minimum grounded age, and 3 and 4 are its spin
            // targets.
            FallingBlockEntity fallingBlockEntity = new FallingBlockEntity(entity.level(), hitX + 0.5D, hitY + 1.0D, hitZ + 0.5D, block, blockDuration, 3f, 4f);

            // Adds a random Gaussian push on each axis scaled by its multiplier, plus a 0.2 upward
            // bias.
            fallingBlockEntity.push(entity.getRandom().nextGaussian() * xmultiplier,0.2D + entity.getRandom().nextGaussian() * ymultiplier, entity.getRandom().nextGaussian() * zmultiplier);
            entity.level().addFreshEntity(fallingBlockEntity);
        }
    }
}
