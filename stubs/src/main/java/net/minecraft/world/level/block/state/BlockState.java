// Stand-in for net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Only Blocks.AIR counts as air in this stub, while the game also treats cave air and void air
     * as air.
     */
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public RenderShape getRenderShape() {
        return block.getRenderShape(this);
    }
}
