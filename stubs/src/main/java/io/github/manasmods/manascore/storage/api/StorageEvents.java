// Stand-in for io.github.manasmods.manascore.storage.api.StorageEvents (SKELETON: not yet written).
package io.github.manasmods.manascore.storage.api;

public class StorageEvents {
}
