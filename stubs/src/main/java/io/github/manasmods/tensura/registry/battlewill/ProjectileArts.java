// Stand-in for io.github.manasmods.tensura.registry.battlewill.ProjectileArts (SKELETON: not yet written).
package io.github.manasmods.tensura.registry.battlewill;

public class ProjectileArts {
}
