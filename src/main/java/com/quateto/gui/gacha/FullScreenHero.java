/*
 * Shows one hero's fullscreen art, and a left click plays the button sound and closes it. Closing
 * asks the ReceiveScreen what comes next. An empty fullscreen queue closes that screen if it has
 * exactly one entry and otherwise returns to it, and a non-empty queue runs its next action.
 */
package com.quateto.gui.gacha;

import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.Hero;
import com.quateto.sounds.BeyondGachaSounds;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class FullScreenHero extends Screen {

    private final ReceiveScreen screen;
    private final ResourceLocation fullScreenHero;

    public FullScreenHero(@NotNull Hero clientHero, ReceiveScreen screen) {
        super(Component.empty());
        this.screen = screen;

        this.fullScreenHero = BeyondGachaC.rl("textures/gui/hero/fullscreen/")
            .withSuffix(clientHero.id().getPath())
            .withSuffix(".png");
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Stretches a 910x512 region of the 1024x512 texture over the same inset area
        // DailyRewardsScreen uses.
        guiGraphics.blit(this.fullScreenHero,
            MainGuiScreen.getWidthPer(this, 1f),
            MainGuiScreen.getHeightPer(this, 1f),
            this.width - MainGuiScreen.getWidthPer(this, 1f) * 2,
            this.height - MainGuiScreen.getHeightPer(this, 1f) * 2,
            0, 0,
            910, 512,
            1024, 512);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(BeyondGachaSounds.GUI_BUTTON_PRESS, 1f));
            this.onClose();
            return true;
        }
        // Other buttons are not handled, so the screen stays open.
        return false;
    }

    @Override
    public void onClose() {
        if (screen.getFullScreenHero().isEmpty()) {
            if (screen.getEntries().size() == 1) {
                screen.onClose();
            } else {
                this.minecraft.setScreen(screen);
            }
        } else {
            // poll removes the action, so each queued action runs only once.
            screen.getFullScreenHero().poll().run();
        }
    }
}
