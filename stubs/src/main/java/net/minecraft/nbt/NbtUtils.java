// Stand-in for net.minecraft.nbt.NbtUtils (SKELETON: not yet written).
package net.minecraft.nbt;

public class NbtUtils {
}
