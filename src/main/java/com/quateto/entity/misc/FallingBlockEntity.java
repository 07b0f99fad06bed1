/*
 * A short-lived visual entity that carries a block state. It falls with its own gravity and drag
 * and turns toward target angles while airborne. It is discarded once it is on the ground past its
 * lifetime, or after 300 ticks in any case. Block state and start position are synced through
 * entity data. Block state and lifetime are written to and read from NBT. TerrainUtils creates
 * these through the full constructor and pushes them.
 */
package com.quateto.entity.misc;

import com.quateto.registry.entity.BeyondGachaEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends Entity {
    /**
     * Age in ticks a grounded entity must pass before it is discarded; saved as "Time".
     */
    public int lifetime = 20;
    /**
     * Target pitch and yaw that the current rotation is blended toward each airborne tick.
     */
    float spinX;
    float spinY;

    protected static final EntityDataAccessor<BlockPos> START_POS = SynchedEntityData.defineId(FallingBlockEntity.class, EntityDataSerializers.BLOCK_POS);
    private static final EntityDataAccessor<BlockState> BLOCK_STATE = SynchedEntityData.defineId(FallingBlockEntity.class, EntityDataSerializers.BLOCK_STATE);

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    public FallingBlockEntity(Level level, double x, double y, double z, BlockState state, int lifetime, float spinX, float spinY) {
        this(BeyondGachaEntityTypes.FALLING_BLOCK_ENTITY.get(), level);
        this.setBlockState(state);
        // Raises y by half the gap between one block and the box height, centring the box in the
        // block space; a 0.5-tall box is lifted 0.25.
        this.setPos(x, y + (1.0F - this.getBbHeight()) / 2.0F, z);
        this.setDeltaMovement(Vec3.ZERO);
        this.lifetime = lifetime;
        // The previous-tick position is seeded with the given coordinates for the first frame's
        // interpolation.
        this.xo = x;
        this.yo = y;
        this.zo = z;
        // Starting angles are random in [0, 1) degrees.
        this.setXRot(random.nextFloat());
        this.setYRot(random.nextFloat());
        this.spinX = spinX;
        this.spinY = spinY;
        // Taken after setPos, so it is the block containing the adjusted spawn point.
        this.setStartPos(this.blockPosition());
    }

    public void setStartPos(BlockPos pos) {
        this.entityData.set(START_POS, pos);
    }

    public BlockPos getStartPos() {
        return this.entityData.get(START_POS);
    }

    public BlockState getBlockState() {
        return this.entityData.get(BLOCK_STATE);
    }

    public void setBlockState(BlockState blockState) {
        this.entityData.set(BLOCK_STATE, blockState);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(START_POS, BlockPos.ZERO);
        builder.define(BLOCK_STATE, Blocks.AIR.defaultBlockState());
        builder.build();
    }

    /**
     * From rest, with gravity on: velocity becomes -0.04, the entity moves 0.04 down, then drag
     * leaves -0.0392.
     */
    public void tick() {
        Vec3 vec3;
        if (!this.isNoGravity()) {
            vec3 = this.getDeltaMovement();
            this.setDeltaMovement(vec3.add(0.0D, -0.04D, 0.0D));
        }

        vec3 = this.getDeltaMovement();
        this.move(MoverType.SELF, vec3);

        vec3 = this.getDeltaMovement();
        this.setDeltaMovement(vec3.scale(0.98D));

        // Landing early keeps the entity until its lifetime passes. The 300-tick cap ends entities
        // that never settle.
        if (this.onGround() && tickCount > this.lifetime) {
            this.discard();
        }
        if (tickCount > 300) {
            this.discard();
        }

        if (!this.onGround()) {
            // The blend fraction grows with age, tickCount/1000. At tick 100, each tick closes 10%
            // of the gap to spinY and spinX; by tick 300 the fraction is 30%. setRot takes yaw
            // first.
            this.setRot(Mth.lerp(this.tickCount / 1000f, this.getYRot(), this.spinY), Mth.lerp(this.tickCount / 1000f, this.getXRot(), this.spinX));
        }
    }


    protected void addAdditionalSaveData(CompoundTag tag) {
        BlockState blockstate = this.getBlockState();
        tag.put("block_state", NbtUtils.writeBlockState(blockstate));
        tag.putInt("Time", this.lifetime);
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        // The block state is resolved against the level's block registry.
        this.setBlockState(NbtUtils.readBlockState(this.level().holderLookup(Registries.BLOCK), tag.getCompound("block_state")));
        this.lifetime = tag.getInt("Time");
    }
}
