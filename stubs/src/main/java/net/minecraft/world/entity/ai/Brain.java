// Stand-in for net.minecraft.world.entity.ai.Brain.
package net.minecraft.world.entity.ai;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Optional<?>> memories = new HashMap<>();

    public Brain(Collection<? extends MemoryModuleType<?>> memoryTypes) {
        for (MemoryModuleType<?> type : memoryTypes) {
            memories.put(type, Optional.empty());
        }
    }

    public static <E extends LivingEntity> Provider<E> provider(Collection<? extends MemoryModuleType<?>> memoryTypes,
                                                                Collection<?> sensorTypes) {
        return new Provider<>(memoryTypes, sensorTypes);
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) {
        return checkMemory(type, MemoryStatus.VALUE_PRESENT);
    }

    public <U> void eraseMemory(MemoryModuleType<U> type) {
        setMemory(type, Optional.empty());
    }

    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        setMemory(type, Optional.ofNullable(value));
    }

    public <U> void setMemory(MemoryModuleType<U> type, Optional<? extends U> value) {
        // Unlike Minecraft, which only writes memories that are registered, a present value
        // registers a new memory type here.
        if (memories.containsKey(type) || value.isPresent()) {
            memories.put(type, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        Optional<?> value = memories.get(type);
        // Minecraft throws IllegalStateException for an unregistered type; here it gives an empty
        // Optional.
        return value == null ? Optional.empty() : (Optional<U>) value;
    }

    public boolean checkMemory(MemoryModuleType<?> type, MemoryStatus status) {
        Optional<?> value = memories.get(type);
        if (value == null) {
            // Unlike Minecraft, which gives false for an unregistered type, VALUE_ABSENT matches
            // here.
            return status == MemoryStatus.VALUE_ABSENT;
        }
        return status == MemoryStatus.REGISTERED
                || status == MemoryStatus.VALUE_PRESENT && value.isPresent()
                || status == MemoryStatus.VALUE_ABSENT && value.isEmpty();
    }

    /**
     * Empty here, so no sensors or behaviors run, unlike Minecraft.
     */
    public void tick(ServerLevel level, E entity) {
    }

    public static class Provider<E extends LivingEntity> {
        private final Collection<? extends MemoryModuleType<?>> memoryTypes;

        public Provider(Collection<? extends MemoryModuleType<?>> memoryTypes, Collection<?> sensorTypes) {
            this.memoryTypes = memoryTypes;
        }

        public Brain<E> makeBrain() {
            return new Brain<>(memoryTypes);
        }
    }
}
