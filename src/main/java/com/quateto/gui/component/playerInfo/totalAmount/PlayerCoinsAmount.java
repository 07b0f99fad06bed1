/*
 * Shows the player's coin total as a clickable badge that opens the coin shop. The total comes
 * from a supplier read each frame. Pressing the badge hands the parent screen, and its server UUID
 * when it has one, to BuyCoinsScreen, whose close action returns to that parent.
 */
package com.quateto.gui.component.playerInfo.totalAmount;

import com.mojang.blaze3d.systems.RenderSystem;
import com.quateto.BeyondGachaC;
import com.quateto.gui.gacha.BuyCoinsScreen;
import com.quateto.gui.gacha.MainGuiScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class PlayerCoinsAmount extends AbstractButton {
    private static final ResourceLocation BACKGROUND = BeyondGachaC.rl("textures/gui/components/gacha/total_coins.png");
    private final Supplier<Integer> coinsAmount;
    private Screen parent;

    public PlayerCoinsAmount(Screen parent, int pX, int pY, int pWidth, int pHeight, Supplier<Integer> coinsAmount) {
        super(pX, pY, pWidth, pHeight, Component.empty());
        this.parent = parent;
        this.coinsAmount = coinsAmount;
        this.setTooltip(Tooltip.create(Component.literal("get more coins").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))));
    }

    @Override
    public void onPress() {
        // Only a MainGuiScreen parent can supply a server UUID. Any other parent yields an empty
        // string, and BuyCoinsScreen then logs a warning instead of opening the store link.
        String serverUuid = this.parent instanceof MainGuiScreen mainGuiScreen
                ? mainGuiScreen.getServerUuid()
                : "";
        Minecraft.getInstance().setScreen(new BuyCoinsScreen(this.parent, serverUuid));
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        RenderSystem.enableBlend();
        // Stretches the top 128 x 20 region of a 128 x 32 texture over the whole widget.
        guiGraphics.blit(BACKGROUND, this.getX(), this.getY(), this.width, this.height, 0f, 0f, 128, 20, 128, 32);
        RenderSystem.disableBlend();

        if (coinsAmount != null) {
            Minecraft mc = Minecraft.getInstance();

            guiGraphics.pose().pushPose();

            // Scale text relative to a 102 x 19.5 reference size; positions are divided back by the same factor
            guiGraphics.pose().scale(this.width / 102f, this.height / 19.5f, 1f);

            // Each position is divided by the scale factor so the text lands near the centre at
            // any widget size. For example, width 204 and height 39 give a scale of 2 and x =
            // (getX() + 102) / 2 + 4. The scale turns that back into the centre plus 8 pixels.
            guiGraphics.drawString(mc.font, Component.literal(String.valueOf(coinsAmount.get())).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE)), (int) ((this.getX() + this.getWidth() / 2f) * 102f / this.width) + 4, (int) ((this.getY() + this.getHeight() / 2f) * 19.5f / this.height) - 3, -1, false);

            guiGraphics.pose().popPose();
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput pNarrationElementOutput) {

    }
}
