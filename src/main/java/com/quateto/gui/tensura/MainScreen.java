/*
 * Main menu window with the mod's tabs, a return button and three stacked buttons. The contracts
 * and daily rewards buttons send a request packet to the server, while missions opens a local
 * MissionsScreen with this screen as its parent. When there is no current server entry, or the
 * server cannot receive either request packet, the contracts and rewards buttons carry a tooltip
 * saying they are only available on affiliated servers.
 */
package com.quateto.gui.tensura;

import com.quateto.BeyondGachaC;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.network.packets.c2s.OpenContractsGuiC2SPacket;
import com.quateto.network.packets.c2s.OpenDailyRewardsGuiC2SPacket;

import dev.architectury.networking.NetworkManager;

import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;
import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public class MainScreen extends SimpleScreen {
    public static final Component TITLE = Component.translatable("beyond_gacha_c.gui.tensura.main_menu");
    public static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/gui/components/main/background/contract_bg.png");

    /**
     * Texture bases; init appends ".png" for each button's first texture and "_selected.png" for
     * its second.
     */
    private static final ResourceLocation CONTRACTS = BeyondGachaC.rl("textures/gui/components/main/buttons/contracts");
    private static final ResourceLocation MISSIONS = BeyondGachaC.rl("textures/gui/components/main/buttons/missions");
    private static final ResourceLocation REWARDS = BeyondGachaC.rl("textures/gui/components/main/buttons/rewards");


    public MainScreen() {
        super(TITLE, 256, 163);
    }

    @Override
    protected void init() {
        super.init();

        // A press plays the click sound through ScreenHelper and then calls
        // ScreenHelper.openScreen with 4.
        SimpleButton returnButton = new SimpleButton(this.guiLeft + 5, this.guiTop + 28, 18, 10, null, null, Component.translatable("tooltip.tensura.return"),
                self -> ScreenHelper.clicked(SoundEvents.UI_BUTTON_CLICK, () -> ScreenHelper.openScreen(4)));
        List<SimpleButton> tabs = ScreenHelper.getMenuTabs(0, this.guiLeft, this.guiTop);
        tabs.forEach(tab -> addRenderableWidget(tab));

        this.addRenderableWidget(returnButton);

        // Computed on each init, so it reflects the connection at the time the screen was opened
        // or resized; null means the buttons get no tooltip.
        Tooltip affiliatedServerTooltip = shouldShowAffiliatedServerTooltip()
                ? Tooltip.create(Component.literal("only available for affiliated servers"))
                : null;

        // The three buttons sit 20 pixels apart at y 63, 83 and 103, each 55x17 and cut from a
        // 64x32 texture.
        addRenderableWidget(MainGuiButton.builder(button -> OpenContractsGuiC2SPacket.send())
                .pos(this.guiLeft + 89, this.guiTop + 63).size(55, 17)
                .setUVSize(55, 17).setTextureXYSize(64, 32)
                .tooltip(affiliatedServerTooltip)
                .setTextures(new MainGuiButton.ButtonTexture(CONTRACTS.withSuffix(".png"), CONTRACTS.withSuffix("_selected.png")))
                .build());

        // Opens locally with no packet, so this button carries no tooltip.
        addRenderableWidget(MainGuiButton.builder(button -> Minecraft.getInstance().setScreen(new MissionsScreen(this)))
                .pos(this.guiLeft + 89, this.guiTop + 83).size(55, 17)
                .setUVSize(55, 17).setTextureXYSize(64, 32)
                .setTextures(new MainGuiButton.ButtonTexture(MISSIONS.withSuffix(".png"), MISSIONS.withSuffix("_selected.png")))
                .build());

        addRenderableWidget(MainGuiButton.builder(button -> OpenDailyRewardsGuiC2SPacket.send())
                .pos(this.guiLeft + 89, this.guiTop + 103).size(55, 17)
                .setUVSize(55, 17).setTextureXYSize(64, 32)
                .tooltip(affiliatedServerTooltip)
                .setTextures(new MainGuiButton.ButtonTexture(REWARDS.withSuffix(".png"), REWARDS.withSuffix("_selected.png")))
                .build());
    }

    /**
     * True in any of three cases: no current server entry, or no server receiver for either
     * request packet. Checking both packets gives one shared tooltip for both server buttons.
     */
    private boolean shouldShowAffiliatedServerTooltip() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.getCurrentServer() == null
                || !NetworkManager.canServerReceive(OpenContractsGuiC2SPacket.TYPE)
                || !NetworkManager.canServerReceive(OpenDailyRewardsGuiC2SPacket.TYPE);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the window texture and title, then the widgets, then the tab icon so it sits over
        // them.
        graphics.blit(BACKGROUND, this.guiLeft, this.guiTop, 0, 0, this.imageWidth, this.imageHeight);
        graphics.drawString(this.font, TITLE, this.guiLeft + 105, this.guiTop + 10, 0xFFFFFF);
        super.renderWidgets(graphics, mouseX, mouseY, partialTick);
        ScreenHelper.renderTabIcon(graphics, this, 4, this.guiLeft, this.guiTop, mouseX, mouseY);
    }
}
