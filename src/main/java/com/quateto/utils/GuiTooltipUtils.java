/*
 * Client helper that draws a tooltip of text lines, plus an optional image component, at the mouse
 * position. It passes everything straight to GuiGraphics.renderTooltip.
 */
package com.quateto.utils;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public class GuiTooltipUtils {
    public static void renderTooltip(GuiGraphics graphics, Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
        graphics.renderTooltip(font, lines, image, mouseX, mouseY);
    }
}
