// Stand-in for io.github.manasmods.tensura.client.screen.HumanoidMainScreen.
package io.github.manasmods.tensura.client.screen;

import io.github.manasmods.tensura.entity.template.TensuraHumanoidEntity;
import io.github.manasmods.tensura.menu.HumanoidMainMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Inventory;

public class HumanoidMainScreen extends AbstractContainerScreen<HumanoidMainMenu> {
    private final TensuraHumanoidEntity humanoid;

    public HumanoidMainScreen(HumanoidMainMenu menu, Inventory playerInventory, TensuraHumanoidEntity humanoid) {
        super(menu, playerInventory, humanoid.getDisplayName());
        this.humanoid = humanoid;
    }

    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
