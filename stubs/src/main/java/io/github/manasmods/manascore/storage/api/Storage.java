// Stand-in for io.github.manasmods.manascore.storage.api.Storage (SKELETON: not yet written).
package io.github.manasmods.manascore.storage.api;

public class Storage {
}
