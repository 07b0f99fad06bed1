/*
 * Adds a tab to the menu tab list that the screen helper builds; clicking it opens this mod's main
 * screen. After the original list is built, right-column tabs at the second slot and below move
 * down one slot, and the new button takes the freed slot. The returned list is changed in place,
 * so callers receive the extra button without a new return value.
 */
package com.quateto.mixin.tensura.client.screen;

import com.quateto.gui.tensura.MainScreen;

import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ScreenHelper.class)
public abstract class MixinScreenHelper {
    @Unique
    private static final ResourceLocation quateto_TAB = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/gui/tr_integration/button_filled.png");

    @Inject(method = "getMenuTabs(III)Ljava/util/List;", at = @At(value = "RETURN"), remap = false)
    private static void appendQuateToTab(
            int currentTab,
            int guiLeft,
            int guiTop,
            CallbackInfoReturnable<List<SimpleButton>> cir
    ) {
        final List<SimpleButton> list = cir.getReturnValue();

        // The right column is found by exact x equality with guiLeft+233; a tab at any other x is
        // never moved.
        final int rightX = guiLeft + 233;
        final int baseY = guiTop + 30;
        final int step = 26;
        // Second slot of the column. Example: with guiTop 0, baseY is 30 and targetY is 56, so a
        // tab at y 56 moves to 82, one at 82 moves to 108, and tabs above 56 stay put.
        final int targetY = baseY + (step * 1);

        // Shift the right-column tabs at or below the insertion slot down by one step
        for (SimpleButton btn : new ArrayList<>(list)) {
            if (btn.getX() == rightX && btn.getY() >= targetY) {
                btn.setPosition(btn.getX(), btn.getY() + step);
            }
        }

        SimpleButton custom = new SimpleButton(
                rightX,
                targetY,
                21,
                24,
                quateto_TAB,
                null,
                Component.literal("TR Beyond"),
                (btn -> ScreenHelper.clicked(() -> ScreenHelper.openScreen(new MainScreen())))
        );

        // Prepending makes the button first in list order even though its coordinates put it in
        // the second slot, so list order and on-screen order differ.
        list.addFirst(custom);
    }
}
