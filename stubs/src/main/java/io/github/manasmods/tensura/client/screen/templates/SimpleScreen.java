// Stand-in for io.github.manasmods.tensura.client.screen.templates.SimpleScreen (SKELETON: not yet written).
package io.github.manasmods.tensura.client.screen.templates;

public class SimpleScreen {
}
