// Stand-in for io.github.manasmods.tensura.data.existence.gear.GearExistenceData.
package io.github.manasmods.tensura.data.existence.gear;

public class GearExistenceData {
}
