// Stand-in for io.github.manasmods.tensura.damage.TensuraDamageTypes (SKELETON: not yet written).
package io.github.manasmods.tensura.damage;

public class TensuraDamageTypes {
}
