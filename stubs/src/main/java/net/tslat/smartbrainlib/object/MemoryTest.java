// Stand-in for net.tslat.smartbrainlib.object.MemoryTest.
package net.tslat.smartbrainlib.object;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

// A behaviour's memory requirements, built fluently.
public final class MemoryTest extends ObjectArrayList<Pair<MemoryModuleType<?>, MemoryStatus>> {
    private MemoryTest(int expectedMemories) {
        super(expectedMemories);
    }

    public static MemoryTest builder(int expectedMemories) {
        return new MemoryTest(expectedMemories);
    }

    public MemoryTest hasMemory(MemoryModuleType<?> memory) {
        add(Pair.of(memory, MemoryStatus.VALUE_PRESENT));
        return this;
    }

    public MemoryTest noMemory(MemoryModuleType<?> memory) {
        add(Pair.of(memory, MemoryStatus.VALUE_ABSENT));
        return this;
    }

    public MemoryTest usesMemory(MemoryModuleType<?> memory) {
        add(Pair.of(memory, MemoryStatus.REGISTERED));
        return this;
    }
}
