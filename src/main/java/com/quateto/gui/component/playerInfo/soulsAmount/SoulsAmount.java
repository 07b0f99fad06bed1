/*
 * Draws a non-interactive souls counter: a square icon followed by the current amount as text. The
 * amount is pulled from the supplier on every render, so it follows changes without the widget
 * being rebuilt.
 */
package com.quateto.gui.component.playerInfo.soulsAmount;

import com.quateto.BeyondGachaC;
import com.quateto.gui.gacha.MainGuiScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class SoulsAmount extends AbstractWidget {
    private static final ResourceLocation BACKGROUND = BeyondGachaC.rl("textures/gui/components/gacha/souls.png");
    /**
     * Read once per frame. It may be null, and then only the icon is drawn.
     */
    private final Supplier<Integer> soulsAmount;

    public SoulsAmount(int pX, int pY, int pWidth, int pHeight, Supplier<Integer> soulsAmount) {
        super(pX, pY, pWidth, pHeight, Component.empty());
        this.soulsAmount = soulsAmount;
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Square icon sized to the widget height, amount text to its right
        guiGraphics.blit(BACKGROUND, this.getX(), this.getY(), this.height, this.height, 0f, 0f, 32, 32, 32, 32);

        if (soulsAmount != null) {
            Minecraft mc = Minecraft.getInstance();
            // The text starts 5 pixels past the icon, whose width equals the widget height. For a
            // 20-pixel-high widget it sits at x + 25 and y + 10 - 6 = y + 4.
            guiGraphics.drawString(mc.font, Component.literal(String.valueOf(soulsAmount.get()))
                    .withStyle(s -> s.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)), this.getX() + this.getHeight() + 5, this.getY() + this.getHeight() / 2 - 6, -1, false);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput pNarrationElementOutput) {

    }
}
