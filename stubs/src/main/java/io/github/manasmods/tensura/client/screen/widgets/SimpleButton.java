// Stand-in for io.github.manasmods.tensura.client.screen.widgets.SimpleButton (SKELETON: not yet written).
package io.github.manasmods.tensura.client.screen.widgets;

public class SimpleButton {
}
