// Stand-in for io.github.manasmods.manascore.storage.impl.StorageManager (SKELETON: not yet written).
package io.github.manasmods.manascore.storage.impl;

public class StorageManager {
}
