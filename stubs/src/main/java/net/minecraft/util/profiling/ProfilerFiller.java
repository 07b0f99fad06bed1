// Stand-in for net.minecraft.util.profiling.ProfilerFiller.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
