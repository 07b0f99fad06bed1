// Stand-in for io.github.manasmods.tensura.registry.data.TensuraCustomData (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.data;

public class TensuraCustomData {
}
