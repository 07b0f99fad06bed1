// Stand-in for io.github.manasmods.manascore.network.api.util.Changeable (SKELETON: not yet written).
package io.github.manasmods.manascore.network.api.util;

public class Changeable<T0> {
}
