// Stand-in for io.github.manasmods.tensura.util.ObjectSelectionHelper.
package io.github.manasmods.tensura.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class ObjectSelectionHelper {
    public static BlockPos getBlockPos(Vec3 pos) {
        return BlockPos.containing(pos.x, pos.y, pos.z);
    }
}
