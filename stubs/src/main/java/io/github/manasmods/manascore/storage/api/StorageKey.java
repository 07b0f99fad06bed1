// Stand-in for io.github.manasmods.manascore.storage.api.StorageKey (SKELETON: not yet written).
package io.github.manasmods.manascore.storage.api;

public class StorageKey<T0> {
}
