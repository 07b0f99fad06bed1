// Stand-in for net.minecraft.network.syncher.EntityDataSerializer.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }

    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }

    /**
     * Takes no stream codec, unlike the real method.
     */
    static <T> EntityDataSerializer<T> forValueType() {
        return new EntityDataSerializer<>() {
        };
    }
}
