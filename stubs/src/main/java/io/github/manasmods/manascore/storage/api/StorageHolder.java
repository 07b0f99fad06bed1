// Stand-in for io.github.manasmods.manascore.storage.api.StorageHolder (SKELETON: not yet written).
package io.github.manasmods.manascore.storage.api;

public class StorageHolder {
}
