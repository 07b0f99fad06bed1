/*
 * Renders one row of the server-transfer list from an entry received in a packet. The layout
 * scales with the widget size, and the name and address are shown lowercased. Only activated
 * entries react: they get a hover highlight and, when pressed, send a transfer-cost request for
 * the server identified by the entry's UUID.
 */
package com.quateto.gui.component.transfer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.quateto.BeyondGachaC;
import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.network.packets.c2s.RequestTransferCostC2SPacket;
import com.quateto.network.packets.s2c.OpenServerTransferGuiS2CPacket;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class ServerEntryWidget extends AbstractButton {
    private static final ResourceLocation BORDER_ACTIVE = BeyondGachaC.rl("textures/gui/components/gacha/transfer/server-list-border-active.png");
    private static final ResourceLocation BORDER_INACTIVE = BeyondGachaC.rl("textures/gui/components/gacha/transfer/server-list-border-inactive.png");
    private static final ResourceLocation SERVER_ICON = BeyondGachaC.rl("textures/gui/components/gacha/transfer/icon29.png");
    private final OpenServerTransferGuiS2CPacket.ServerEntry entry;

    public ServerEntryWidget(int pX, int pY, int pWidth, int pHeight, OpenServerTransferGuiS2CPacket.ServerEntry entry) {
        // The entry name also serves as the button message, which the default button narration
        // reads out.
        super(pX, pY, pWidth, pHeight, Component.literal(entry.name()));
        this.entry = entry;
    }

    @Override
    public void onPress() {
        // Inactive entries still receive clicks but send nothing.
        if (this.entry.activated()) {
            RequestTransferCostC2SPacket.send(this.entry.uuid());
        }
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        RenderSystem.enableBlend();

        ResourceLocation border = this.entry.activated()
                ? BORDER_ACTIVE
                : BORDER_INACTIVE;

        // Layout offsets are expressed against a 1024 x 82 reference entry
        guiGraphics.blit(border, this.getX() + 2, this.getY() + 2, 0f, 0f, (int) (this.width * 1.33f), (int) (this.height * 1.2f), (int) (this.width * 1.33f), (int) (this.height * 1.2f));
        // The icon is a square 0.8 times the widget height, placed 20/1024 of the width from the
        // left and 7/82 of the height from the top.
        guiGraphics.blit(SERVER_ICON, (int) (this.getX() + 20f * this.width / 1024f), (int) (this.getY() + 7f * this.height / 82f), 0f, 0f, (int) (this.height * 0.8f), (int) (this.height * 0.8f), (int) (this.height * 0.8f), (int) (this.height * 0.8f));

        guiGraphics.pose().pushPose();

        // Text is drawn three times larger than the reference size, so a width of 1024/3 and a
        // height of 82/3 give a scale of 1. Each text position is divided by the same factor so it
        // stays put on screen.
        float scaleX = 3f * this.width / 1024f;
        float scaleY = 3f * this.height / 82f;
        guiGraphics.pose().scale(scaleX, scaleY, 1f);

        guiGraphics.drawString(Minecraft.getInstance().font, Component.literal(this.entry.name().toLowerCase(Locale.ROOT)).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)), (int) ((this.getX() + 120 * this.width / 1024f) / scaleX), (int) ((this.getY() + 33f * this.height / 82f) / scaleY), 0xFFFFFF, false);

        // The address column, at 650/1024 of the width, is skipped when the address reads none in
        // any letter case.
        if (!this.entry.ip().toLowerCase(Locale.ROOT).equals("none")) {
            guiGraphics.drawString(Minecraft.getInstance().font, Component.literal(this.entry.ip().toLowerCase(Locale.ROOT)).withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_GRAY)), (int) ((this.getX() + 650 * this.width / 1024f) / scaleX), (int) ((this.getY() + 33f * this.height / 82f) / scaleY), 0xFFFFFF, false);
        }

        guiGraphics.pose().popPose();

        // Draws a translucent white wash one pixel inside the edges.
        if (this.isHovered && this.entry.activated()) {
            guiGraphics.fill(this.getX() + 1, this.getY() + 1, this.getX() + this.width - 1, this.getY() + this.height - 2, 0x20FFFFFF);
        }

        RenderSystem.disableBlend();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput pNarrationElementOutput) {
        this.defaultButtonNarrationText(pNarrationElementOutput);
    }
}
