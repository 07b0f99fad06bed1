// Stand-in for net.minecraft.nbt.NbtAccounter.
package net.minecraft.nbt;

public class NbtAccounter {
    private final long quota;
    /**
     * This is stored but never checked here; Minecraft throws when nesting goes deeper than this.
     */
    private final int maxDepth;
    private long usage;

    public NbtAccounter(long quota, int maxDepth) {
        this.quota = quota;
        this.maxDepth = maxDepth;
    }

    public static NbtAccounter create(long quota) {
        return new NbtAccounter(quota, 512);
    }

    public void accountBytes(long bytes) {
        usage += bytes;
        if (usage > quota) {
            throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + usage
                    + " bytes where max allowed: " + quota);
        }
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE, 512);
    }
}
