/*
 * Transfer confirmation. The label shows the cost in blue, and Yes sends an
 * ExecuteTransferC2SPacket carrying the server UUID string.
 */
package com.quateto.gui.gacha.popup;

import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.network.packets.c2s.ExecuteTransferC2SPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * 傳送確認彈窗類
 */
public class TransferConfirmPopup extends BasePopup {

    public TransferConfirmPopup(Screen parent, String serverUuid, int cost, int currentCoins) {
        super(parent);
        boolean canAfford = true;

        if (canAfford) {
            this.label = Component.translatable("beyond_gacha_c.gui.transfer.confirm_label", Component.literal(Integer.toString(cost)).withStyle(ChatFormatting.BLUE))
                    .withStyle(style -> style.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));
            // This callback only sends the packet and does not call onClose, so the popup stays
            // until No or Escape closes it or another screen replaces it.
            this.onYes = button -> ExecuteTransferC2SPacket.send(serverUuid);
        } else {
            this.label = Component.translatable("beyond_gacha_c.gui.transfer.insufficient_funds", Component.literal(Integer.toString(cost)).withStyle(ChatFormatting.RED))
                    .withStyle(style -> style.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));
        }
    }
}
