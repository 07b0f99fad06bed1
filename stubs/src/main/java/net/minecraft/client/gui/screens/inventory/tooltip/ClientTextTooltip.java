// Stand-in for net.minecraft.client.gui.screens.inventory.tooltip.ClientTextTooltip.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.util.FormattedCharSequence;

public class ClientTextTooltip {
    /**
     * The text is only held here, whereas the game's class also measures and draws it.
     */
    private final FormattedCharSequence text;

    public ClientTextTooltip(FormattedCharSequence text) {
        this.text = text;
    }
}
