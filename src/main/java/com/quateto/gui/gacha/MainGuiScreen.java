package com.quateto.gui.gacha;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.datafixers.util.Pair;
import com.quateto.BeyondGachaC;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.component.contract.ContractList;
import com.quateto.gui.component.gif.BeyondGachaGifs;
import com.quateto.gui.component.gif.GifTexture;
import com.quateto.gui.component.playerInfo.totalAmount.PlayerCoinsAmount;
import com.quateto.gui.gacha.popup.ConfirmBuyPopup;
import com.quateto.network.packets.c2s.RequestServerListC2SPacket;
import com.quateto.quest.runtime.ClientQuestStorage;
import com.quateto.sounds.BeyondGachaSounds;
import com.quateto.utils.FormatingUtils;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Properties;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class MainGuiScreen extends Screen {
    public static final ResourceLocation FONT_TENSURA_LIGHT_GRAY = BeyondGachaC.rl("tensura_light_gray");
    public static final ResourceLocation FONT_TENSURA_GOLDEN = BeyondGachaC.rl("tensura_golden");
    public static final ResourceLocation FONT_TENSURA_PURPLE = BeyondGachaC.rl("tensura_purple");
    public static final ResourceLocation FONT_TENSURA_GRAY = BeyondGachaC.rl("tensura_gray");
    public static final ResourceLocation FONT_TENSURA_BLUE = BeyondGachaC.rl("tensura_blue");
    public static final ResourceLocation FONT_TENSURA_RED = BeyondGachaC.rl("tensura_red");
    public static final ResourceLocation FONT_TENSURA_LIGHT_GREEN = BeyondGachaC.rl("tensura_light_green");
    public static final ResourceLocation FONT_TENSURA_LIGHT_BLUE = BeyondGachaC.rl("tensura_light_blue");
    public static final ResourceLocation FONT_TENSURA_PASTEL_BLUE = BeyondGachaC.rl("tensura_pastel_blue");

    private static final ResourceLocation LEFT_SIDE_BACKGROUND = BeyondGachaC.rl("textures/gui/components/gacha/main/board_side.png");
    private static final ResourceLocation BANNER = BeyondGachaC.rl("textures/gui/components/gacha/main/banner");
    private static final ResourceLocation BOARD = BeyondGachaC.rl("textures/gui/components/gacha/main/information_board.png");
    private static final ResourceLocation CLASS = BeyondGachaC.rl("textures/gui/components/gacha/main/class.png");

    private static final ResourceLocation HISTORY = BeyondGachaC.rl("textures/gui/components/gacha/buttons/history");
    private static final ResourceLocation INFO = BeyondGachaC.rl("textures/gui/components/gacha/buttons/info");
    private static final ResourceLocation TRANSFER = BeyondGachaC.rl("textures/gui/components/gacha/buttons/transfer");
    private static final ResourceLocation BUY = BeyondGachaC.rl("textures/gui/components/gacha/buttons/buy");
    private static final ResourceLocation CLOSE = BeyondGachaC.rl("textures/gui/components/gacha/buttons/close");
    private static final ResourceLocation SERVER_MOD = BeyondGachaC.rl("textures/gui/components/gacha/buttons/server_mod.png");
    private static final ResourceLocation SERVER_MOD_UPDATE = BeyondGachaC.rl("textures/gui/components/gacha/buttons/server_mod_update.png");
    private static final String SERVER_MOD_READ_STATE_FILE = "server_mod_info_read.properties";

    private ContractList list;
    private final CompoundTag contractData;

    private final String serverUuid;
    private final long bannerEndTimestamp;
    private final String serverModInfoText;
    private final String serverModInfoVersion;
    private final PlayerGachaInfo playerInfo = new PlayerGachaInfo();

    private GifTexture background;

    private MainGuiButton buyOne;
    private MainGuiButton buyTen;

    private Component buttonTooltip;
    private boolean serverModInfoRead = false;

    public MainGuiScreen(@NotNull CompoundTag data, String serverUuid, long bannerEndTimestamp, String serverModInfoText, String serverModInfoVersion) {
        super(Component.empty());
        this.contractData = data;
        // Nulls become "" so the later isBlank, equals and key building never hit null.
        this.serverUuid = serverUuid == null ? "" : serverUuid;
        this.bannerEndTimestamp = bannerEndTimestamp;
        this.serverModInfoText = serverModInfoText == null ? "" : serverModInfoText;
        this.serverModInfoVersion = serverModInfoVersion == null ? "" : serverModInfoVersion;
        // Evaluated once, after the fields above are non-null, so the file is read only when the
        // screen is built.
        this.serverModInfoRead = this.isServerModInfoVersionRead();
    }

    @Override
    protected void init() {
        // The render methods read this.list without a null check, so it must be assigned here in
        // init before any frame is drawn.
        this.addRenderableWidget(this.list = new ContractList(this.minecraft,
                getWidthPer(26.67f), getHeightPer(58.5f),
                getWidthPer( 7.1f), getHeightPer(3.5f),
                getHeightPer(25f)));
        this.list.fillContractList(this.contractData);
        this.list.setFocused(this.list.getFirstElement());
        var listEntry = this.list.getSelected();
        if (listEntry != null) {
            // The background follows whatever getSelected returns after the first element is
            // focused. With an empty list no background is played.
            this.background = BeyondGachaGifs.getContractBackground(listEntry.getBackground());
            if (this.background != null) {
                this.background.play();
            }
        }
        this.addRenderableWidget(new PlayerCoinsAmount(
                this,
                getWidthPer(75f), getHeightPer(2.5f),
                getWidthPer(20f), getHeightPer(5.625f),
                this.playerInfo::getCoinsAmount
        ));

        this.addRenderableWidget(MainGuiButton.builder(button -> this.minecraft.setScreen(new HistoryScreen(this, this.playerInfo)))
                .pos(getWidthPer(25.5f), getHeightPer(90.5f))
                .size(getWidthPer(5f), getHeightPer(8f))
                .setTextures(new MainGuiButton.ButtonTexture(
                        HISTORY.withSuffix(".png"),
                        HISTORY.withSuffix("_selected.png")))
                .setUVSize(32, 32)
                .setTextureXYSize(32, 32)
                .build());

        this.addRenderableWidget(MainGuiButton.builder(button -> RequestServerListC2SPacket.send())
                .pos(getWidthPer(16.5f), getHeightPer(90.5f))
                .size(getWidthPer(5f), getHeightPer(8f))
                .setTextures(new MainGuiButton.ButtonTexture(
                        TRANSFER.withSuffix(".png"),
                        TRANSFER.withSuffix("_selected.png")))
                .setUVSize(32, 32)
                .setTextureXYSize(32, 32)
                .build());

        this.addRenderableWidget(MainGuiButton.builder(button -> this.minecraft.setScreen(new InfoScreen(this)))
                .pos(getWidthPer(7.5f), getHeightPer(90.5f))
                .size(getWidthPer(5f), getHeightPer(8f))
                .setTextures(new MainGuiButton.ButtonTexture(
                        INFO.withSuffix(".png"),
                        INFO.withSuffix("_selected.png")))
                .setUVSize(32, 32)
                .setTextureXYSize(32, 32)
                .build());

        this.addRenderableWidget((this.buyOne = MainGuiButton.builder(button -> {
                    // With no selection the click does nothing. Too few coins opens the coin shop
                    // instead of the confirmation popup.
                    if (this.list.getSelected() == null) return;
                    var entry = this.list.getSelected();
                    if (this.playerInfo.getCoinsAmount() < entry.getContract().price()) {
                        this.minecraft.setScreen(new BuyCoinsScreen(this, serverUuid));
                        return;
                    }
                    this.minecraft.setScreen(new ConfirmBuyPopup(entry.getContract().id(), 1, this));
                })
                .pos(getWidthPer(71.1f), getHeightPer(89.8f))
                .size(getWidthPer(12.5f), getHeightPer(7f))
                .tooltip(Tooltip.create(this.buttonTooltip))
                .setTextures(new MainGuiButton.ButtonTexture(
                        BUY.withSuffix("_one.png"),
                        BUY.withSuffix("_one_selected.png")))
                .setUVSize(64, 18)
                .setTextureXYSize(64, 18)
                .build()));

        this.addRenderableWidget((this.buyTen = MainGuiButton.builder(button -> {
                    if (this.list.getSelected() == null) return;
                    var entry = this.list.getSelected();
                    // A ten-pull needs ten times the single price, with no discount applied here.
                    if (this.playerInfo.getCoinsAmount() < (entry.getContract().price() * 10)) {
                        this.minecraft.setScreen(new BuyCoinsScreen(this, serverUuid));
                        return;
                    }
                    this.minecraft.setScreen(new ConfirmBuyPopup(entry.getContract().id(), 10, this));
                })
                .pos(getWidthPer(84.5f), getHeightPer(89.8f))
                .size(getWidthPer(12.5f), getHeightPer(7f))
                .setTextures(new MainGuiButton.ButtonTexture(
                        BUY.withSuffix("_ten.png"),
                        BUY.withSuffix("_ten_selected.png")))
                .tooltip(Tooltip.create(this.buttonTooltip))
                .setUVSize(64, 18)
                .setTextureXYSize(64, 18)
                .build()));

        this.addRenderableWidget(MainGuiButton.builder(button -> this.onClose())
                .pos(getWidthPer(this, 95.1f), getHeightPer(this, 2.5f))
                .size(getWidthPer(this, 4f), getHeightPer(this, 6.1f))
                .setUVSize(46, 29)
                .setTextureXYSize(64, 32)
                .setTextures(new MainGuiButton.ButtonTexture(
                        CLOSE.withSuffix(".png"),
                        CLOSE.withSuffix("_selected.png")
                ))
                .build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderServerModificationsButton(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderMenuBackground(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        super.renderMenuBackground(guiGraphics, x, y, width, height);

        if (this.background != null) {
            // The whole 512x256 frame is stretched over the screen inset by 1% on each side.
            guiGraphics.blit(
                    this.background.getTextureLocation(),
                    getWidthPer(1f), getHeightPer(1f),
                    this.width - getWidthPer(1f) * 2, this.height - getHeightPer(1f) * 2,
                    0, 0,
                    512, 256,
                    512, 256
            );
        }

        guiGraphics.pose().pushPose();
        // Blending is on so the panel texture's transparent areas show the background beneath.
        // Only its 192x256 region of the 256x256 file is used.
        RenderSystem.enableBlend();
        guiGraphics.blit(
                LEFT_SIDE_BACKGROUND,
                getWidthPer(1),
                getHeightPer(1),
                getWidthPer(37.5f),
                this.height - getHeightPer(1f) * 2,
                0, 0,
                192, 256,
                256, 256
        );
        RenderSystem.disableBlend();
        guiGraphics.pose().popPose();

        guiGraphics.blit(
                BANNER.withSuffix("_left.png"),
                getWidthPer(1),
                getHeightPer(3.51f),
                getWidthPer(6.25f),
                getHeightPer(25),
                0, 0,
                32, 64,
                32, 64
        );

        guiGraphics.blit(
                BANNER.withSuffix("_right.png"),
                getWidthPer(32),
                getHeightPer(3.51f),
                getWidthPer(6.25f),
                getHeightPer(25),
                0, 0,
                32, 64,
                32, 64
        );

        guiGraphics.blit(
                BOARD,
                getWidthPer(1),
                getHeightPer(31.25f),
                getWidthPer(37.5f),
                getHeightPer(55.5f),
                0, 0,
                192, 142,
                256, 256
        );

        var listEntry = this.list.getSelected();
        if (listEntry != null) {
            // The path becomes "banner_<name>_top.png", so the entry name must only use characters
            // valid in a resource path.
            guiGraphics.blit(
                    BANNER.withSuffix("_").withSuffix(listEntry.getName()).withSuffix("_top.png"),
                    getWidthPer(39.8f),
                    getHeightPer(3.125f),
                    getWidthPer(32.4f),
                    getHeightPer(20.3f),
                    0, 0,
                    160, 52,
                    256, 64
            );
        }

        guiGraphics.blit(
                CLASS,
                getWidthPer(6),
                getHeightPer(46.4f),
                getWidthPer(25),
                getHeightPer(25),
                0, 0,
                128, 64,
                128, 64
        );

        guiGraphics.pose().pushPose();
        // The text is drawn at 1.5x the ratio of the screen to 512x276, so the target coordinates
        // are divided by the scale first. With a width of 512, wScale is 1.5, so x =
        // getWidthPer(4.67) = 23, and 23 * 1.5 is about 35, close to 7% of 512.
        float wScale = 1.5f * this.width / 512f;
        float hScale = 1.5f * this.height / 276f;
        guiGraphics.pose().scale(wScale, hScale, 1);
        var timeLeft = getBannerTimeLeft();
        guiGraphics.drawString(
                this.font,
                Component.literal("time left: ")
                        .withStyle(Style.EMPTY.withFont(FONT_TENSURA_LIGHT_GRAY))
                        .append(FormatingUtils.getTimeFormattedDH(timeLeft)),
                getWidthPer(7f / wScale),
                getHeightPer(74f / hScale),
                0xFFFFFF,
                false
        );
        guiGraphics.pose().popPose();
    }

    private void renderServerModificationsButton(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (!this.hasServerModInfo()) {
            return;
        }

        int x = this.getServerModButtonX();
        int y = this.getServerModButtonY();
        int size = this.getServerModButtonSize();
        int updateX = this.getServerModUpdateX();
        int updateY = this.getServerModUpdateY() + this.getServerModUpdateBobOffset();
        int updateWidth = this.getServerModUpdateWidth();
        int updateHeight = this.getServerModUpdateHeight();
        // The texture is a 32x64 sheet: the top half is the idle state and the lower half, from v
        // = 32, is the hovered state.
        int sourceY = this.isServerModificationsHovered(mouseX, mouseY) ? 32 : 0;
        guiGraphics.pose().pushPose();
        // Raised to depth 300 so the button stays above widget content drawn earlier at lower
        // depth.
        guiGraphics.pose().translate(0, 0, 300);
        RenderSystem.enableBlend();
        guiGraphics.blit(SERVER_MOD, x, y, size, size, 0, sourceY, 32, 32, 32, 64);
        if (this.shouldShowServerModUpdate()) {
            guiGraphics.blit(SERVER_MOD_UPDATE, updateX, updateY, updateWidth, updateHeight, 0, 0, 18, 24, 18, 24);
        }
        RenderSystem.disableBlend();
        guiGraphics.pose().popPose();
    }

    /**
     * The update badge's rectangle counts as hover and click area even when the badge is not
     * drawn. It uses the Y position without the bob offset.
     */
    private boolean isServerModificationsHovered(double mouseX, double mouseY) {
        return this.hasServerModInfo() && (
                isInside(mouseX, mouseY, this.getServerModButtonX(), this.getServerModButtonY(), this.getServerModButtonSize(), this.getServerModButtonSize())
                        || isInside(mouseX, mouseY, this.getServerModUpdateX(), this.getServerModUpdateY(), this.getServerModUpdateWidth(), this.getServerModUpdateHeight())
        );
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Edges are inclusive, so the hit area is one pixel wider and taller than the size given.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    private int getServerModButtonX() {
        return getWidthPer(95.21f) - 2;
    }

    private int getServerModButtonY() {
        return getHeightPer(8.70f) + 4;
    }

    private int getServerModButtonSize() {
        // Clamped to at least 1 so very small screens still get a non-empty sprite and hit area.
        return Math.max(1, getHeightPer(7.5f));
    }

    private int getServerModUpdateX() {
        return getWidthPer(97.92f) - 2;
    }

    private int getServerModUpdateY() {
        return getHeightPer(8.3f) + 4;
    }

    private int getServerModUpdateHeight() {
        return Math.max(1, getHeightPer(3.2f));
    }

    private int getServerModUpdateWidth() {
        // Width is 3/4 of the height to match the 18x24 texture: a height of 24 gives a width of
        // 18.
        return Math.max(1, Math.round(this.getServerModUpdateHeight() * 0.75f));
    }

    private int getServerModUpdateBobOffset() {
        // Math.sin stays within [-1, 1], so the badge bobs by at most one pixel, with a period of
        // about 2π*220 ≈ 1382 ms.
        return Math.round((float)Math.sin(Util.getMillis() / 220.0));
    }

    private boolean hasServerModInfo() {
        return !this.serverModInfoText.isBlank();
    }

    private boolean shouldShowServerModUpdate() {
        return this.hasServerModInfo() && !this.serverModInfoVersion.isBlank() && !this.serverModInfoRead;
    }

    /**
     * Without info text or a version there is nothing to mark, so this counts as read and the
     * update badge stays hidden.
     */
    private boolean isServerModInfoVersionRead() {
        if (!this.hasServerModInfo() || this.serverModInfoVersion.isBlank()) {
            return true;
        }

        Properties properties = this.loadServerModReadState();
        return this.serverModInfoVersion.equals(properties.getProperty(this.getServerModReadKey()));
    }

    /**
     * Stores the current version under this server's key. A later, different version string no
     * longer matches, so the badge shows again.
     */
    private void markServerModInfoRead() {
        if (!this.hasServerModInfo() || this.serverModInfoVersion.isBlank()) {
            this.serverModInfoRead = true;
            return;
        }

        Properties properties = this.loadServerModReadState();
        properties.setProperty(this.getServerModReadKey(), this.serverModInfoVersion);
        this.saveServerModReadState(properties);
        this.serverModInfoRead = true;
    }

    /**
     * A missing file yields empty properties, meaning nothing has been read yet. A read error is
     * logged and whatever was loaded is returned.
     */
    private Properties loadServerModReadState() {
        Properties properties = new Properties();
        Path path = this.getServerModReadStatePath();
        if (!Files.exists(path)) {
            return properties;
        }

        try (InputStream stream = Files.newInputStream(path)) {
            properties.load(stream);
        } catch (IOException e) {
            BeyondGachaC.LOGGER.warn("Unable to read server mod info read state {}", path, e);
        }
        return properties;
    }

    /**
     * A write failure is only logged. markServerModInfoRead still sets the in-memory flag, so the
     * badge is hidden for this screen but returns next time.
     */
    private void saveServerModReadState(Properties properties) {
        Path path = this.getServerModReadStatePath();
        try {
            if (!Files.exists(path.getParent())) {
                Files.createDirectories(path.getParent());
            }
            try (OutputStream stream = Files.newOutputStream(path)) {
                properties.store(stream, "Beyond Gacha server mod info read state");
            }
        } catch (IOException e) {
            BeyondGachaC.LOGGER.warn("Unable to save server mod info read state {}", path, e);
        }
    }

    private Path getServerModReadStatePath() {
        return Platform.getConfigFolder()
                .resolve("beyond_gacha_c")
                .resolve(SERVER_MOD_READ_STATE_FILE);
    }

    private String getServerModReadKey() {
        String key = this.serverUuid;
        Minecraft minecraft = Minecraft.getInstance();
        // The key is picked in this order: server UUID, then the current server's ip, then
        // "local".
        if (key.isBlank() && minecraft.getCurrentServer() != null) {
            key = minecraft.getCurrentServer().ip;
        }
        if (key.isBlank()) {
            key = "local";
        }
        // Any character outside letters, digits, '.', '_' and '-' becomes '_' so the key stays a
        // plain properties key, e.g. "a:b" becomes "a_b". Different raw keys can therefore share
        // one entry.
        return key.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Left button only. The click is consumed so widgets underneath never receive it, and the
        // version is marked read before switching screens.
        if (button == 0 && this.isServerModificationsHovered(mouseX, mouseY)) {
            if (this.minecraft != null) {
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(BeyondGachaSounds.GUI_BUTTON_PRESS.get(), 1.0F));
                this.markServerModInfoRead();
                this.minecraft.setScreen(new InfoScreen(this, this.serverModInfoText));
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    public PlayerGachaInfo getPlayerInfo() {
        return this.playerInfo;
    }

    public String getServerUuid() {
        return this.serverUuid;
    }

    /**
     * Stops the previous animation before switching. An unknown location leaves no background
     * drawn.
     */
    public void setBackground(ResourceLocation location) {
        if (this.background != null) {
            this.background.stop();
        }
        this.background = BeyondGachaGifs.getContractBackground(location);

        if (this.background == null) {
            return;
        }
        this.background.play();
    }

    public void updatePlayerInfo(@NotNull CompoundTag tag) {
        BeyondGachaC.LOGGER.warn("Gacha NBT: {}", tag.toString());
        // Accepts the info either wrapped under "player_info" or as the bare tag. A decode error
        // is logged, and whatever partial result survives is used, otherwise a fresh
        // PlayerGachaInfo.
        var newInfo = PlayerGachaInfo.CODEC.decode(
                NbtOps.INSTANCE,
                tag.contains("player_info")
                        ? tag.get("player_info")
                        : tag
        )
                .resultOrPartial(s -> BeyondGachaC.LOGGER.warn("Error while reading player info: {}", s))
                .map(Pair::getFirst)
                .orElseGet(PlayerGachaInfo::new);
        // Requires a local player, so this must only be called while in a world.
        newInfo.setPlayerUUID(Minecraft.getInstance().player.getUUID());
        // Fields are copied into the existing object instead of replacing it. The coins widget
        // holds a method reference bound to this instance, and HistoryScreen receives the same
        // instance, so replacing the field would leave them showing stale values.
        this.playerInfo.setPlayerUUID(Minecraft.getInstance().player.getUUID());
        this.playerInfo.setCoinsAmount(newInfo.getCoinsAmount());
        this.playerInfo.setSoulsAmount(newInfo.getSoulsAmount());
        this.playerInfo.setAmountWithoutLegendary(newInfo.getAmountWithoutLegendary());
        this.playerInfo.setBuyHistory(newInfo.getBuyHistory());

        // Shows how many pulls remain before 80 without a legendary. With 65 the tooltip shows 15,
        // and above 80 it shows a negative number.
        this.buttonTooltip = Component.translatable("beyond_gacha_c.gui.to_legendary", Component.literal(Integer.toString(80 - this.playerInfo.getAmountWithoutLegendary()))
                        .withStyle(Style.EMPTY.withFont(FONT_TENSURA_BLUE)))
                .withStyle(style -> style.withFont(FONT_TENSURA_LIGHT_GRAY));
        // Both buy buttons are created together in init, so checking buyOne also covers buyTen.
        // Before init there is nothing to update.
        if (this.buyOne != null) {
            this.buyOne.setTooltip(Tooltip.create(this.buttonTooltip));
            this.buyTen.setTooltip(Tooltip.create(this.buttonTooltip));
        }

        // Only a tag carrying "fresh_heroes" rebuilds the widgets. That reruns init, so the list
        // and the buy buttons pick up the new tooltip.
        if (!tag.contains("fresh_heroes")) return;
        this.rebuildWidgets();
    }

    // Remaining banner time in ticks
    private long getBannerTimeLeft() {
        if (this.bannerEndTimestamp > 0) {
            long nowTimestampSeconds = Instant.now().getEpochSecond();
            long secondsLeft = Math.max(0, this.bannerEndTimestamp - nowTimestampSeconds);
            // The end timestamp is in epoch seconds and is converted to ticks at 20 per second, so
            // 3600 s left gives 72,000. Once the banner has ended the value stays at 0 rather than
            // going negative.
            return secondsLeft * 20L;
        }
        if (this.minecraft == null || this.minecraft.level == null) {
            return 0;
        }
        // Fallback when no end timestamp is set: (updatedAt - gameTime) plus whole days left in a
        // 45-day cycle at 1,728,000 ticks per day (24*60*60*20). On day 44 that adds 2 days, i.e.
        // 3,456,000 ticks. This result is not clamped at zero.
        return ClientQuestStorage.getUpdatedAt() - this.minecraft.level.getGameTime() + (45 - ClientQuestStorage.getCurrentDay() + 1) * 24L * 60L * 60L * 20L;
    }

    /**
     * Casting truncates, e.g. 7.1% of 427 is 30.3, which gives 30.
     */
    private int getWidthPer(float per) {
        return (int)(this.width / 100f * per);
    }

    private int getHeightPer(float per) {
        return (int)(this.height / 100f * per);
    }

    /**
     * Static forms for other screens, using the same truncating percentage math.
     */
    public static int getWidthPer(@NotNull Screen screen, float per) {
        return (int)(screen.width / 100f * per);
    }

    public static int getHeightPer(@NotNull Screen screen, float per) {
        return (int)(screen.height / 100f * per);
    }
}
