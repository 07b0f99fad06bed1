// Stand-in for io.github.manasmods.tensura.util.client.ScreenHelper.
package io.github.manasmods.tensura.util.client;

import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

public class ScreenHelper {
    // Tab buttons along the right edge of the Tensura menus; tab 4 is the main menu.
    public static List<SimpleButton> getMenuTabs(int currentTab, int guiLeft, int guiTop) {
        List<SimpleButton> tabs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            int tab = i;
            tabs.add(new SimpleButton(guiLeft + 233, guiTop + 30 + 26 * i, 21, 24, null, null,
                    Component.translatable("tooltip.tensura.tab." + i), btn -> clicked(() -> openScreen(tab))));
        }
        return tabs;
    }

    public static void clicked(Runnable action) {
        action.run();
    }

    public static void clicked(Holder<SoundEvent> sound, Runnable action) {
        action.run();
    }

    public static void openScreen(Screen screen) {
        Minecraft.getInstance().setScreen(screen);
    }

    public static void openScreen(int tab) {
        Minecraft.getInstance().setScreen(null);
    }

    public static void renderTabIcon(GuiGraphics graphics, Screen screen, int tab, int guiLeft, int guiTop, int mouseX, int mouseY) {
    }
}
