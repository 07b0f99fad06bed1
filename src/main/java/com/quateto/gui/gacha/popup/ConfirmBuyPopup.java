/*
 * Purchase confirmation. The label shows a price of 150 per unit in blue, so amount 3 shows 450.
 * Yes sends a TryBuyC2SPacket with the contract id and amount, then returns to the main screen.
 */
package com.quateto.gui.gacha.popup;

import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.network.packets.c2s.TryBuyC2SPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * 購買確認彈窗類
 */
public class ConfirmBuyPopup extends BasePopup {

    public ConfirmBuyPopup(ResourceLocation contractId, int amount, Screen mainGui) {
        super(mainGui);
        this.onYes = button -> {
            TryBuyC2SPacket.send(contractId, amount);
            this.onClose();
        };
        this.label = Component.translatable("beyond_gacha_c.gui.confirm_label", Component.literal(Integer.toString(150 * amount)).withStyle(ChatFormatting.BLUE))
                .withStyle(style -> style.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));
    }
}
