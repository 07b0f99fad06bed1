// Stand-in for io.github.manasmods.tensura.data.existence.gear.GearExistenceData (SKELETON: not yet written).
package io.github.manasmods.tensura.data.existence.gear;

public class GearExistenceData {
}
