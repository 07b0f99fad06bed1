// Stand-in for io.github.manasmods.tensura.client.screen.templates.SimpleScreen.
package io.github.manasmods.tensura.client.screen.templates;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class SimpleScreen extends Screen {
    protected final int imageWidth;
    protected final int imageHeight;
    protected int guiLeft;
    protected int guiTop;
    protected Player player;

    public SimpleScreen(Component title, int imageWidth, int imageHeight) {
        super(title);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    protected void init() {
        super.init();
        this.guiLeft = (this.width - imageWidth) / 2;
        this.guiTop = (this.height - imageHeight) / 2;
        if (this.minecraft != null) this.player = this.minecraft.player;
    }

    protected void renderWidgets(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
