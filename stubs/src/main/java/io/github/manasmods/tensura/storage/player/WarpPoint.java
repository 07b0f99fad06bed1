// Stand-in for io.github.manasmods.tensura.storage.player.WarpPoint.
package io.github.manasmods.tensura.storage.player;

public class WarpPoint {
    public enum TransmissionType {
        TELEPORT,
        WARP
    }
}
