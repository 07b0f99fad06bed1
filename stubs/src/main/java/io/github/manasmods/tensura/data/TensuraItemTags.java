// Stand-in for io.github.manasmods.tensura.data.TensuraItemTags (SKELETON: not yet written).
package io.github.manasmods.tensura.data;

public class TensuraItemTags {
}
