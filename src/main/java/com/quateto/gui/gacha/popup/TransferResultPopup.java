/*
 * Result popup after a transfer. It sets no onYes, so BasePopup shows only the No button, at 43.
 * The label is green with FONT_TENSURA_BLUE on success, or red with FONT_TENSURA_RED on failure.
 */
package com.quateto.gui.gacha.popup;

import com.quateto.gui.gacha.MainGuiScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

/**
 * 傳送結果彈窗類
 */
public class TransferResultPopup extends BasePopup {

    public TransferResultPopup(Screen parent, boolean success) {
        super(parent);
        if (success) {
            this.label = Component.translatable("beyond_gacha_c.gui.transfer.success").withStyle(Style.EMPTY.withColor(ChatFormatting.GREEN).withFont(MainGuiScreen.FONT_TENSURA_BLUE));
        } else {
            this.label = Component.translatable("beyond_gacha_c.gui.transfer.fail").withStyle(Style.EMPTY.withColor(ChatFormatting.RED).withFont(MainGuiScreen.FONT_TENSURA_RED));
        }
    }
}
