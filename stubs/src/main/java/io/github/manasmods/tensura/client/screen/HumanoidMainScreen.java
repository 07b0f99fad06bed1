// Stand-in for io.github.manasmods.tensura.client.screen.HumanoidMainScreen (SKELETON: not yet written).
package io.github.manasmods.tensura.client.screen;

public class HumanoidMainScreen {
}
