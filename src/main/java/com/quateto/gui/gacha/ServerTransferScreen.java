/*
 * Lists server entries from an OpenServerTransferGuiS2CPacket as a scrolling window of at most
 * four ServerEntryWidget rows. The only state is scrollOffset, the index of the top visible entry.
 * The up and down buttons and the mouse wheel change it through scroll, and any real change makes
 * rebuildUI clear every widget and re-add the buttons and the visible rows. Two flame animation
 * frames are drawn over the background, and closing returns to the screen given at construction.
 */
package com.quateto.gui.gacha;

import com.quateto.BeyondGachaC;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.component.gif.BeyondGachaGifs;
import com.quateto.gui.component.gif.GifTexture;
import com.quateto.gui.component.transfer.ServerEntryWidget;
import com.quateto.network.packets.s2c.OpenServerTransferGuiS2CPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class ServerTransferScreen extends Screen {
    public static final ResourceLocation FLAME_GIF = BeyondGachaC.rl("textures/gui/components/gacha/history/flame.gif");
    private static final ResourceLocation BACKGROUND = BeyondGachaC.rl("textures/gui/components/gacha/transfer/server-list.png");
    private static final ResourceLocation CLOSE = BeyondGachaC.rl("textures/gui/components/gacha/buycoins/exit");
    private static final ResourceLocation BTN_UP = BeyondGachaC.rl("textures/gui/components/missions/buttons/up");
    private static final ResourceLocation BTN_DOWN = BeyondGachaC.rl("textures/gui/components/missions/buttons/down");

    private final Screen mainScreen;
    private final List<OpenServerTransferGuiS2CPacket.ServerEntry> servers;
    private GifTexture flame;
    /**
     * Stays within 0 to max(0, servers.size() - VISIBLE_ITEMS) and survives resizes, because init
     * only rebuilds the widgets.
     */
    private int scrollOffset = 0;

    private static final int VISIBLE_ITEMS = 4;

    public ServerTransferScreen(Screen mainGui, List<OpenServerTransferGuiS2CPacket.ServerEntry> servers) {
        super(Component.empty());
        this.mainScreen = mainGui;
        this.servers = servers;
    }

    @Override
    protected void init() {
        // Fetches and restarts the flame animation on every init, before the widgets are built.
        flame = BeyondGachaGifs.get(FLAME_GIF);
        flame.play();
        rebuildUI();
    }

    private void scroll(int delta) {
        // For example, six servers give a maxOffset of 2, so +1 from offset 2 clamps back to 2 and
        // nothing is rebuilt. An empty list pins the offset to 0.
        int maxOffset = Math.max(0, servers.size() - VISIBLE_ITEMS);
        int newOffset = Mth.clamp(scrollOffset + delta, 0, maxOffset);
        if (newOffset != scrollOffset) {
            scrollOffset = newOffset;
            rebuildUI();
        }
    }

    private void rebuildUI() {
        // Clears everything first, because the row widgets for the old offset must go before the
        // new ones are added.
        this.clearWidgets();

        // Close button
        addRenderableWidget(MainGuiButton.builder(button -> onClose())
                .pos(MainGuiScreen.getWidthPer(this, 83f), MainGuiScreen.getHeightPer(this, 13f))
                .size(MainGuiScreen.getWidthPer(this, 6.25f), MainGuiScreen.getHeightPer(this, 4.25f))
                .setUVSize(32, 12).setTextureXYSize(32, 12)
                .setTextures(new MainGuiButton.ButtonTexture(CLOSE.withSuffix(".png"), CLOSE.withSuffix("_selected.png")))
                .build());

        // Up Button
        addRenderableWidget(MainGuiButton.builder(button -> scroll(-1))
                .pos(MainGuiScreen.getWidthPer(this, 48.5f), MainGuiScreen.getHeightPer(this, 24f))
                .size(MainGuiScreen.getWidthPer(this, 3f), MainGuiScreen.getHeightPer(this, 2.5f))
                .setUVSize(12, 8).setTextureXYSize(12, 8)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_UP.withSuffix(".png"), BTN_UP.withSuffix("_selected.png")))
                .build());

        // Down Button
        addRenderableWidget(MainGuiButton.builder(button -> scroll(1))
                .pos(MainGuiScreen.getWidthPer(this, 48.5f), MainGuiScreen.getHeightPer(this, 82f))
                .size(MainGuiScreen.getWidthPer(this, 3f), MainGuiScreen.getHeightPer(this, 2.5f))
                .setUVSize(12, 8).setTextureXYSize(12, 8)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_DOWN.withSuffix(".png"), BTN_DOWN.withSuffix("_selected.png")))
                .build());

        // Server Entry Widgets
        int startY = MainGuiScreen.getHeightPer(this, 30f);
        int itemHeight = MainGuiScreen.getHeightPer(this, 12f);
        // Rows sit at startY + i × (itemHeight + 2), a fixed two-unit gap whatever the screen
        // size.
        int spacing = 2;

        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            int index = scrollOffset + i;
            // With fewer servers than VISIBLE_ITEMS, the loop stops at the last entry instead of
            // reading past the list.
            if (index >= servers.size()) break;

            OpenServerTransferGuiS2CPacket.ServerEntry entry = servers.get(index);
            int yPos = startY + (i * (itemHeight + spacing));

            addRenderableWidget(new ServerEntryWidget(
                    MainGuiScreen.getWidthPer(this, 10f),
                    yPos,
                    MainGuiScreen.getWidthPer(this, 80f),
                    itemHeight,
                    entry
            ));
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY != 0) {
            // Wheel movement moves one row per event whatever its size. A positive scrollY gives
            // -1, which moves toward the start of the list.
            scroll((int) -Math.signum(scrollY));
            return true;
        }
        // Only a purely horizontal scroll reaches the default handling.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    protected void renderMenuBackground(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        super.renderMenuBackground(guiGraphics, x, y, width, height);
        guiGraphics.blit(BACKGROUND, MainGuiScreen.getWidthPer(this, 1f), MainGuiScreen.getHeightPer(this, 1f),
                this.width - MainGuiScreen.getWidthPer(this, 1f) * 2,
                this.height - MainGuiScreen.getHeightPer(this, 1f) * 2,
                0, 0, 512, 256, 512, 256);

        guiGraphics.pose().pushPose();
        // Scales to a 500×400 virtual canvas, so the fixed 32×32 flame grows with the screen. For
        // example, a width of 1000 draws it 64 units wide.
        guiGraphics.pose().scale(width / 500f, height / 400f, 1);
        // Multiplying by 500/width turns the screen-space position back into scaled coordinates,
        // so the flame lands at the intended spot after scaling.
        guiGraphics.blit(flame.getTextureLocation(), (int) (MainGuiScreen.getWidthPer(this, 1.4f) * 500f / width),
                (int) (MainGuiScreen.getHeightPer(this, 37.2f) * 400f / height), 0, 0, 32, 32, 32, 32);
        guiGraphics.blit(flame.getTextureLocation(), (int) (MainGuiScreen.getWidthPer(this, 93.3f) * 500f / width),
                (int) (MainGuiScreen.getHeightPer(this, 37.2f) * 400f / height), 0, 0, 32, 32, 32, 32);
        // Restores the pose so later drawing is not scaled.
        guiGraphics.pose().popPose();
    }

    @Override
    public void onClose() {
        // Returns to whichever screen opened this one, not to a fixed screen.
        minecraft.setScreen(mainScreen);
    }
}
