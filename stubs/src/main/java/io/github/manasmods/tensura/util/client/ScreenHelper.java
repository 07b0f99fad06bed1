// Stand-in for io.github.manasmods.tensura.util.client.ScreenHelper (SKELETON: not yet written).
package io.github.manasmods.tensura.util.client;

public class ScreenHelper {
}
