/*
 * A coin shop screen offers four coin packs, in a normal or a genesis variant, and each pack opens
 * an external store page for the current server. init places the buy and close buttons as
 * percentages of the screen size. The background pass draws the variant's panel and two animated
 * flames, and closing returns to the screen that opened the shop. The variant picks both the pack
 * amounts and the product prefix used in the link.
 */
package com.quateto.gui.gacha;

import com.quateto.BeyondGachaC;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.component.gif.BeyondGachaGifs;
import com.quateto.gui.component.gif.GifTexture;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class BuyCoinsScreen extends Screen {
    public static final ResourceLocation FLAME_GIF = BeyondGachaC.rl("textures/gui/components/gacha/history/flame.gif");
    private static final ResourceLocation BACKGROUND = BeyondGachaC.rl("textures/gui/components/gacha/buycoins/shop_nobuybutton.png");
    private static final ResourceLocation BACKGROUND_GENESIS = BeyondGachaC.rl("textures/gui/components/gacha/buycoins/shop_nobuybutton_genesis.png");
    /**
     * These are base names without an extension; the buttons append .png and _selected.png to get
     * their normal and selected textures.
     */
    private static final ResourceLocation BUY = BeyondGachaC.rl("textures/gui/components/gacha/buycoins/buy_button");
    private static final ResourceLocation CLOSE = BeyondGachaC.rl("textures/gui/components/gacha/buycoins/exit");
    private static final String STORE_PRODUCT_URL = "https://shop.example/store/products/%s%s_%d";
    /**
     * Read by index in button order, left to right, so each array needs at least four entries.
     */
    private static final int[] COIN_AMOUNTS = {750, 3750, 9750, 20250};
    private static final int[] GENESIS_COIN_AMOUNTS = {600, 2750, 7000, 14500};
    private final Screen mainScreen;
    private final String serverUuid;
    private final CoinStoreType coinStoreType;

    private GifTexture flame;

    public BuyCoinsScreen(Screen mainGui, String serverUuid) {
        this(mainGui, serverUuid, CoinStoreType.NORMAL);
    }

    public BuyCoinsScreen(Screen mainGui, String serverUuid, CoinStoreType coinStoreType) {
        super(Component.empty());
        this.mainScreen = mainGui;
        // Nulls are replaced here so openCoinsStore can call isBlank and format the link without
        // null checks.
        this.serverUuid = serverUuid == null ? "" : serverUuid;
        this.coinStoreType = coinStoreType == null ? CoinStoreType.NORMAL : coinStoreType;
    }

    @Override
    protected void init() {
        // The flame is fetched and started here, so renderMenuBackground relies on init having run
        // first.
        this.flame = BeyondGachaGifs.get(FLAME_GIF);
        this.flame.play();
        int[] amounts = this.coinStoreType == CoinStoreType.GENESIS
                ? GENESIS_COIN_AMOUNTS
                : COIN_AMOUNTS;

        // The four buttons share one row at 65% of the height, each 14% wide, starting at these
        // horizontal percentages.
        this.addBuyCoinsButton(14.5f, amounts[0]);

        this.addBuyCoinsButton(33.5f, amounts[1]);

        this.addBuyCoinsButton(52f, amounts[2]);

        this.addBuyCoinsButton(71f, amounts[3]);

        this.addRenderableWidget(MainGuiButton.builder(button -> this.onClose())
                .pos(MainGuiScreen.getWidthPer(this, 83f), MainGuiScreen.getHeightPer(this, 13f))
                .size(MainGuiScreen.getWidthPer(this, 6.25f), MainGuiScreen.getHeightPer(this, 4.25f))
                .setUVSize(32, 12)
                .setTextureXYSize(32, 12)
                .setTextures(new MainGuiButton.ButtonTexture(CLOSE.withSuffix(".png"), CLOSE.withSuffix("_selected.png")))
                .build());
    }

    private void addBuyCoinsButton(float xPosPercent, int coinAmount) {
        this.addRenderableWidget(MainGuiButton.builder(button -> this.openCoinsStore(coinAmount))
                .pos(MainGuiScreen.getWidthPer(this, xPosPercent), MainGuiScreen.getHeightPer(this, 65f))
                .size(MainGuiScreen.getWidthPer(this, 14f), MainGuiScreen.getHeightPer(this, 8f))
                .setUVSize(76, 24)
                .setTextureXYSize(128, 24)
                .setTextures(new MainGuiButton.ButtonTexture(BUY.withSuffix(".png"), BUY.withSuffix("_selected.png")))
                .build());
    }

    private void openCoinsStore(int coinAmount) {
        // An empty UUID, which is passed when the coins badge sits on a screen other than the main
        // one, cannot form a product link.
        if (this.serverUuid.isBlank()) {
            BeyondGachaC.LOGGER.warn("Unable to open coin store link: no server UUID was available");
            return;
        }

        // The product path joins the variant prefix, the server UUID and the amount. A 600-coin
        // genesis pack becomes genesis_, then the UUID, then _600.
        Util.getPlatform().openUri(STORE_PRODUCT_URL.formatted(this.coinStoreType.productType, this.serverUuid, coinAmount));
    }

    @Override
    protected void renderMenuBackground(GuiGraphics pGuiGraphics, int pX, int pY, int pWidth, int pHeight) {
        super.renderMenuBackground(pGuiGraphics, pX, pY, pWidth, pHeight);

        ResourceLocation background = this.coinStoreType == CoinStoreType.GENESIS
                ? BACKGROUND_GENESIS
                : BACKGROUND;

        // The panel is inset by 1% of the screen on every side, so its width is the screen width
        // minus two such margins.
        pGuiGraphics.blit(background, MainGuiScreen.getWidthPer(this, 1f), MainGuiScreen.getHeightPer(this, 1f), this.width - MainGuiScreen.getWidthPer(this, 1f) * 2, this.height - MainGuiScreen.getHeightPer(this, 1f) * 2, 0f, 0f, 512, 256, 512, 256);

        pGuiGraphics.pose().pushPose();

        // Flames are drawn in a 500 x 400 reference space
        pGuiGraphics.pose().scale(pWidth / 500f, pHeight / 400f, 1f);

        // Positions are divided by the scale to convert them into the 500 x 400 space. The two 32
        // x 32 flames sit at 1.5% and 93.3% of the width.
        pGuiGraphics.blit(flame.getTextureLocation(), (int) (MainGuiScreen.getWidthPer(this, 1.5f) * 500f / pWidth), (int) (MainGuiScreen.getHeightPer(this, 37.2f) * 400f / pHeight), 0f, 0f, 32, 32, 32, 32);

        pGuiGraphics.blit(flame.getTextureLocation(), (int) (MainGuiScreen.getWidthPer(this, 93.3f) * 500f / pWidth), (int) (MainGuiScreen.getHeightPer(this, 37.2f) * 400f / pHeight), 0f, 0f, 32, 32, 32, 32);

        pGuiGraphics.pose().popPose();
    }

    @Override
    public void onClose() {
        // Returns to the stored screen rather than simply closing the GUI.
        this.minecraft.setScreen(this.mainScreen);
    }

    public enum CoinStoreType {
        NORMAL(""),
        GENESIS("genesis_");

        private final String productType;

        CoinStoreType(String productType) {
            this.productType = productType;
        }
    }
}
