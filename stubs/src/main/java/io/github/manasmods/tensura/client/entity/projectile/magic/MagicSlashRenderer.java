// Stand-in for io.github.manasmods.tensura.client.entity.projectile.magic.MagicSlashRenderer (SKELETON: not yet written).
package io.github.manasmods.tensura.client.entity.projectile.magic;

public class MagicSlashRenderer {
}
