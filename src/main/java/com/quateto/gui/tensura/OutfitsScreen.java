/*
 * Client screen for browsing and equipping the outfits of one contracted hero. It shows a
 * rarity-filtered, scrollable list on the left and a mouse-following 3D preview of the hero entity
 * on the right. Clicking a row sets selectedOutfit and re-dresses the preview. The action button
 * then does one of four things: equips an unlocked outfit, opens a yes/no purchase popup, does
 * nothing for a locked outfit, or opens the genesis coin store. The normalized scrollAmount is
 * shared by drawing, row hit-testing, the wheel and thumb dragging. The showBuyConfirm flag
 * decides which layers are drawn and, through rebuildButtons, which widgets exist. Equipping
 * writes OutfitName into the contract's entity data, so the equipped checks see the change at
 * once.
 */
package com.quateto.gui.tensura;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.entity.GachaCharacterEntity;
import com.quateto.entity.outfit.GachaCharacterOutfit;
import com.quateto.entity.outfit.GachaCharacterOutfitRegistry;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.gacha.BuyCoinsScreen;
import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.network.packets.c2s.CharacterOutfitApplyC2SPacket;

import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;
import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Implements IPlayerInfoGUI so that a newer PlayerGachaInfo can be handed in through
 * updatePlayerInfo while the screen stays open.
 */
public class OutfitsScreen extends SimpleScreen implements IPlayerInfoGUI {

    public static final Component TITLE = Component.translatable("beyond_gacha_c.gui.tensura.outfit_menu");

    private static final ResourceLocation BG = BeyondGachaC.rl("textures/gui/components/outfits/outfits_deploy.png");
    private static final ResourceLocation GENESIS_COIN_ICON = BeyondGachaC.rl("textures/gui/components/outfits/genesis_coin.png");
    private static final ResourceLocation OUTFIT_BUTTONS = BeyondGachaC.rl("textures/gui/components/outfits/outfit_buttons.png");
    private static final ResourceLocation SCROLL_BAR_BG = BeyondGachaC.rl("textures/gui/components/contracts/scrollbar/scroll_bar.png");
    private static final ResourceLocation SCROLLER_THUMB = BeyondGachaC.rl("textures/gui/components/contracts/scrollbar/scroller.png");

    /**
     * Stored without an extension; rebuildButtons appends ".png" with withSuffix when it builds
     * the back button texture.
     */
    private static final ResourceLocation BTN_BACK = BeyondGachaC.rl("textures/gui/components/character/buttons/arrow_back");

    private static final ResourceLocation YES_ICON = BeyondGachaC.rl("textures/gui/components/character/buttons/yes_icon.png");
    private static final ResourceLocation NO_ICON = BeyondGachaC.rl("textures/gui/components/character/buttons/no_icon.png");
    /**
     * Popup background for the purchase confirmation, blitted in renderBuyConfirm from a 256x128
     * sheet.
     */
    private static final ResourceLocation BTN_POPUP_BG =
            BeyondGachaC.rl("textures/gui/components/character/popupuiquestions/popupqempty.png");
    /**
     * List viewport offsets are relative to guiLeft/guiTop and are used both for drawing and for
     * click hit-testing.
     */
    private static final int VIEWPORT_X = 10;
    private static final int VIEWPORT_Y = 58;
    private static final int VIEWPORT_WIDTH = 88;  // Ancho donde vive la lista
    private static final int VIEWPORT_HEIGHT = 106; // Alto visible
    /**
     * Rows sit 15 px apart, so the 106 px viewport shows about 7.07 rows (106 / 15), and
     * renderOutfitsList and mouseScrolled both rely on this stride.
     */
    private static final int ITEM_HEIGHT = 15;     // Altura de cada fila (incluyendo espaciado)

    /**
     * Scrollbar rectangle, relative to guiLeft/guiTop; mouseClicked uses the same bounds to start
     * thumb dragging.
     */
    private static final int SCROLLBAR_X = 82;
    private static final int SCROLLBAR_Y = 58;
    private static final int SCROLLBAR_WIDTH = 11;
    private static final int SCROLLBAR_HEIGHT = 86;
    private static final int SCROLL_THUMB_HEIGHT = 15; // Altura del scroller

    /**
     * Area where the preview entity is drawn; render clips to it, and its center is the pivot for
     * the mouse-following rotation.
     */
    private static final int RENDER_VIEWPORT_X = 112;
    private static final int RENDER_VIEWPORT_Y = 48;
    private static final int RENDER_VIEWPORT_WIDTH = 111;
    private static final int RENDER_VIEWPORT_HEIGHT = 106;

    private static final int ACTION_BUTTON_X = 112;
    private static final int ACTION_BUTTON_Y = 137;
    private static final int ACTION_BUTTON_WIDTH = 34;
    private static final int ACTION_BUTTON_HEIGHT = 13;
    /**
     * V offsets pick one 13 px row of the OUTFIT_BUTTONS sheet, which renderOutfitActionButton
     * declares as five rows tall (13 * 5 = 65 px).
     */
    private static final int ACTION_BUTTON_UNLOCK_NORMAL_V = 0;
    private static final int ACTION_BUTTON_UNLOCK_GREEN_V = 13;
    private static final int ACTION_BUTTON_UNLOCK_RED_V = 26;
    private static final int ACTION_BUTTON_EQUIP_NORMAL_V = 39;
    private static final int ACTION_BUTTON_EQUIP_GREEN_V = 52;
    private static final int GENESIS_COIN_TEXTURE_SIZE = 16;

    private final Screen parent;
    private final Hero hero;
    /**
     * Not final because updatePlayerInfo swaps in newer player data.
     */
    private PlayerGachaInfo info;

    private final CharacterContract selectedContract;
    /**
     * Never null after construction, because the constructor maps null to an empty string; it is
     * passed on to BuyCoinsScreen.
     */
    private final String serverUuid;

    /**
     * Loaded once in the constructor from the hero id and never reloaded.
     */
    private List<GachaCharacterOutfit> allOutfits;      // Todos los del personaje
    /**
     * Rebuilt by updateFilteredOutfits whenever the rarity tab changes; drawing, row picking and
     * scrolling all index into this list.
     */
    private List<GachaCharacterOutfit> filteredOutfits; // Los que se muestran (por pestaña)

    /**
     * May be null; initPreviewEntity seeds it from the contract's saved OutfitName, and list
     * clicks replace it.
     */
    private GachaCharacterOutfit selectedOutfit;
    /**
     * Scroll position as a fraction, clamped to 0..1: 0 is the top of the list and 1 is the
     * furthest scroll.
     */
    private float scrollAmount = 0.0F;
    /**
     * Set by a left click on the scrollbar and cleared on left release; while true, mouseDragged
     * moves scrollAmount.
     */
    private boolean isScrolling = false;
    /**
     * While true, render draws the popup instead of the coin box, action button and tooltips, and
     * mouseClicked forwards clicks only to the widgets.
     */
    private boolean showBuyConfirm = false;

    /**
     * Coin box, icon and amount text positions are offsets from guiLeft/guiTop and are shared by
     * drawing and isGenesisCoinsHovered.
     */
    private int genesisBoxX = 191;
    private int genesisBoxY = 33;
    private int genesisBoxWidth = 30;
    private int genesisBoxHeight = 11;

    private int genesisIconX = 179;
    private int genesisIconY = 33;
    private float genesisIconScale = 0.7F;

    private int genesisTextX = 193;
    private int genesisTextY = 35;
    private float genesisTextScale = 1.0F;

    // --- CONFIG PESTAÑAS ---
    // null = ALL
    private GachaCharacterOutfit.OutfitRarity activeRarityFilter = null;
    /**
     * Order matters: renderTabs and handleTabClick index this array as a 2x2 grid, with all and
     * common on the first row and rare and legendary on the second.
     */
    private final TabButton[] tabs = {
            new TabButton("all", null),
            new TabButton("common", GachaCharacterOutfit.OutfitRarity.COMMON),
            new TabButton("rare", GachaCharacterOutfit.OutfitRarity.RARE),
            new TabButton("legendary", GachaCharacterOutfit.OutfitRarity.LEGENDARY)
    };

    /**
     * Hero entity built once by initPreviewEntity and used only for drawing; it stays null when
     * the entity type is missing or is not a LivingEntity.
     */
    private LivingEntity previewEntity;

    /**
     * Delegates with an empty server UUID.
     */
    public OutfitsScreen(Screen parent, Hero hero, CharacterContract selectedContract, PlayerGachaInfo info) {
        this(parent, hero, selectedContract, info, "");
    }

    /**
     * The 256x163 size passed to the superclass becomes imageWidth/imageHeight, which the popup
     * layout centers on.
     */
    public OutfitsScreen(Screen parent, Hero hero, CharacterContract selectedContract, PlayerGachaInfo info, String serverUuid) {
        super(TITLE, 256, 163);
        this.parent = parent;
        this.hero = hero;
        this.selectedContract = selectedContract;
        this.info = info;
        this.serverUuid = serverUuid == null ? "" : serverUuid;

        this.allOutfits = GachaCharacterOutfitRegistry.getOutfitsForCharacter(hero.id());
        updateFilteredOutfits(); // Inicializar lista visible
    }

    /**
     * A null activeRarityFilter keeps every outfit; otherwise only outfits whose rarity is exactly
     * that value remain.
     */
    private void updateFilteredOutfits() {
        this.filteredOutfits = allOutfits.stream()
                .filter(outfit -> {
                    if (activeRarityFilter == null) return true; // All
                    return outfit.getRarity() == activeRarityFilter;
                })
                .collect(Collectors.toList());
        // Scroll resets to the top because the same fraction means a different pixel offset for a
        // list of another length: 0.5 over 20 rows is 97 px, but over 8 rows it is 7 px.
        this.scrollAmount = 0;
    }

    /**
     * Runs when the screen opens and again on resize; widgets are rebuilt each time, but the
     * preview entity is created only once because initPreviewEntity checks it for null.
     */
    @Override
    protected void init() {
        super.init();
        rebuildButtons();
        initPreviewEntity();
    }

    /**
     * clearWidgets drops every widget, so any change to showBuyConfirm must call this again to add
     * or remove the Yes/No buttons.
     */
    private void rebuildButtons() {
        this.clearWidgets();
        int bgX = (this.width - 256) / 2;
        int bgY = (this.height - 145) / 2;
        // Adds the shared menu tab widgets from ScreenHelper at index 0, anchored to
        // guiLeft/guiTop.
        List<SimpleButton> tabs = ScreenHelper.getMenuTabs(0, guiLeft, guiTop);
        tabs.forEach(tabWidget -> this.addRenderableWidget(tabWidget));
        this.addRenderableWidget(MainGuiButton.builder(b -> this.onClose())
                .pos(bgX + 5, bgY + 141)
                .size(18, 10)
                .setUVSize(18, 10)
                .setTextureXYSize(18, 10)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_BACK.withSuffix(".png"), BTN_BACK.withSuffix(".png")))
                .build());

        // The 233x93 box centered in the image is the same geometry renderBuyConfirm computes, so
        // the Yes/No icons land on the popup.
        if (showBuyConfirm) {
            final int w = 233;
            final int h = 93;
            final int x = this.guiLeft + (this.imageWidth - w) / 2;
            final int y = this.guiTop + (this.imageHeight - h) / 2;

            // Yes
            this.addRenderableWidget(MainGuiButton.builder(b -> {
                        // Confirming sends the apply packet with the contract UUID and outfit
                        // name, marks the outfit as equipped locally, then closes the popup and
                        // rebuilds the widgets without it.
                        CharacterOutfitApplyC2SPacket.send(selectedContract.getUuid(), selectedOutfit.getName());
                        markSelectedOutfitEquipped();
                        showBuyConfirm = false;
                        rebuildButtons();
                    })
                    .pos(x + 50, y + 60)
                    .size(16, 16)
                    .setUVSize(16, 16)
                    .setTextureXYSize(16, 16)
                    .setZValue(400)
                    .setTextures(new MainGuiButton.ButtonTexture(YES_ICON, YES_ICON))
                    .build());

            // No
            this.addRenderableWidget(MainGuiButton.builder(b -> {
                        // Cancel only hides the popup; the selection and the preview stay as they
                        // are.
                        showBuyConfirm = false;
                        rebuildButtons();
                    })
                    .pos(x + 160, y + 60)
                    .size(16, 16)
                    .setUVSize(16, 16)
                    .setTextureXYSize(16, 16)
                    .setZValue(400)
                    .setTextures(new MainGuiButton.ButtonTexture(NO_ICON, NO_ICON))
                    .build());
        }
    }

    /**
     * Creates the hero's entity in the client level from the contract's hero id and loads the
     * saved NBT into it. It also picks the initial selection from the stored OutfitName, an empty
     * name when there is no data. Nothing happens for a null contract or an entity type that does
     * not yield a LivingEntity.
     */
    private void initPreviewEntity() {
        if (this.selectedContract != null && this.previewEntity == null) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(selectedContract.getHeroId());
            if (type != null) {
                var entity = type.create(Minecraft.getInstance().level);
                if (entity instanceof LivingEntity livingEntity) {
                    this.previewEntity = livingEntity;
                    if (this.selectedContract.getEntityData() != null) {
                        this.previewEntity.load(this.selectedContract.getEntityData());
                    }
                    String savedOutfitName = this.selectedContract.getEntityData() != null
                            ? this.selectedContract.getEntityData().getString("OutfitName")
                            : "";
                    this.selectedOutfit = GachaCharacterOutfitRegistry.getOutfit(this.selectedContract.getHeroId(), savedOutfitName);
                    applyOutfitToPreview();
                }
            }
        }
    }

    /**
     * A null selection dresses the preview as "default"; the cast requires the hero's entity type
     * to produce a GachaCharacterEntity.
     */
    private void applyOutfitToPreview() {
        if (this.previewEntity == null) {
            return;
        }
        String outfitName = this.selectedOutfit != null ? this.selectedOutfit.getName() : "default";
        ((GachaCharacterEntity) this.previewEntity).setOutfit(outfitName);
    }

    /**
     * Layers are drawn back to front. First come the background, tabs, scrollbar and list, then
     * the clipped 3D preview. Next come either the coin box and action button at z 250 or the
     * popup at z 300, then the widgets, and the tooltip comes last so it sits on top.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        guiGraphics.blit(BG, this.guiLeft, this.guiTop, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
        renderTabs(guiGraphics, mouseX, mouseY);

        int sbX = this.guiLeft + SCROLLBAR_X;
        int sbY = this.guiTop + SCROLLBAR_Y;
        guiGraphics.blit(SCROLL_BAR_BG, sbX, sbY, 0, 0, SCROLLBAR_WIDTH, SCROLLBAR_HEIGHT, 16, 168);
        // The thumb travels 86 - 19 = 67 px. With scrollAmount 0.5, thumbOffset is 33 and the
        // thumb is drawn at sbY + 35.
        int trackHeight = SCROLLBAR_HEIGHT - 19; // area donde puede moverse el cuadro verde (aprox 2px padding arriba)
        int thumbOffset = (int)(scrollAmount * trackHeight);

        guiGraphics.blit(SCROLLER_THUMB,
                sbX + 1, // X: un pixel de padding a la izquierda
                sbY + 2 + thumbOffset, // Y: movimiento dinámico
                0, 0, 9, SCROLL_THUMB_HEIGHT, 16, 16); // Textura interna en 0,0

        // 2. LISTA DE TRAJES
        int viewportX = this.guiLeft + VIEWPORT_X;
        int viewportY = this.guiTop + VIEWPORT_Y;
        renderOutfitsList(guiGraphics, viewportX, viewportY, mouseX, mouseY);

        // 3. RENDER 3D
        if (this.previewEntity != null) {
            int renderViewportX = this.guiLeft + RENDER_VIEWPORT_X;
            int renderViewportY = this.guiTop + RENDER_VIEWPORT_Y;

            // Clips to the preview box so a large or rotated model cannot draw over the list or
            // the frame.
            guiGraphics.enableScissor(renderViewportX, renderViewportY,
                    renderViewportX + RENDER_VIEWPORT_WIDTH,
                    renderViewportY + RENDER_VIEWPORT_HEIGHT);
            this.previewEntity.setXRot(0.0F);
            // Scale 38 with no vertical offset; the entity turns toward the mouse relative to the
            // preview box center.
            renderEntityInInventoryFollowsMouse(guiGraphics, renderViewportX, renderViewportY,
                    renderViewportX + RENDER_VIEWPORT_WIDTH,
                    renderViewportY + RENDER_VIEWPORT_HEIGHT, 38, 0.0F, partialTick, mouseX, mouseY, this.previewEntity);
            guiGraphics.disableScissor();
        }

        if (!showBuyConfirm) {
            renderGenesisCoins(guiGraphics, mouseX, mouseY);
            renderOutfitActionButton(guiGraphics, mouseX, mouseY);
        }

        if (showBuyConfirm) {
            renderBuyConfirm(guiGraphics, this.selectedOutfit);
        }

        super.renderWidgets(guiGraphics, mouseX, mouseY, partialTick);

        if (!showBuyConfirm) {
            renderHoverText(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Draws the coin balance box at z 250 so it covers the preview. The box is a translucent fill
     * with four 1 px border strips, then the icon, then the amount text. The icon is 16 * 0.7 =
     * 11.2 px, rounded to 11, and never drops below 1 px.
     */
    private void renderGenesisCoins(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int boxX = getGenesisCoinsX();
        int boxY = getGenesisCoinsY();
        int iconSize = Math.max(1, Math.round(GENESIS_COIN_TEXTURE_SIZE * this.genesisIconScale));
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, 250.0F);
        RenderSystem.enableBlend();
        guiGraphics.fill(boxX, boxY, boxX + this.genesisBoxWidth, boxY + this.genesisBoxHeight, 0x90180A28);
        guiGraphics.fill(boxX, boxY, boxX + this.genesisBoxWidth, boxY + 1, 0xAA8D46C9);
        guiGraphics.fill(boxX, boxY + this.genesisBoxHeight - 1, boxX + this.genesisBoxWidth, boxY + this.genesisBoxHeight, 0xAA8D46C9);
        guiGraphics.fill(boxX, boxY, boxX + 1, boxY + this.genesisBoxHeight, 0xAA8D46C9);
        guiGraphics.fill(boxX + this.genesisBoxWidth - 1, boxY, boxX + this.genesisBoxWidth, boxY + this.genesisBoxHeight, 0xAA8D46C9);
        guiGraphics.blit(GENESIS_COIN_ICON,
                this.guiLeft + this.genesisIconX, this.guiTop + this.genesisIconY, iconSize, iconSize,
                0, 0, GENESIS_COIN_TEXTURE_SIZE, GENESIS_COIN_TEXTURE_SIZE,
                GENESIS_COIN_TEXTURE_SIZE, GENESIS_COIN_TEXTURE_SIZE);

        Component amount = getGenesisAmountComponent();
        guiGraphics.pose().pushPose();
        // Text coordinates are divided by the scale before drawing inside the scaled pose, so the
        // text lands at the unscaled position; at the current scale of 1.0 they are unchanged.
        guiGraphics.pose().scale(this.genesisTextScale, this.genesisTextScale, 1.0F);
        guiGraphics.drawString(this.font, amount,
                Math.round((this.guiLeft + this.genesisTextX) / this.genesisTextScale),
                Math.round((this.guiTop + this.genesisTextY) / this.genesisTextScale),
                0xFFFFFF, false);
        guiGraphics.pose().popPose();

        RenderSystem.disableBlend();
        guiGraphics.pose().popPose();
    }

    private int getGenesisCoinsX() {
        return this.guiLeft + this.genesisBoxX;
    }

    private int getGenesisCoinsY() {
        return this.guiTop + this.genesisBoxY;
    }

    /**
     * Hit area is the bounding box of both icon and box, with inclusive edges. With the current
     * values, x runs from min(179, 191) = 179 to max(179 + 11, 191 + 30) = 221, and y from 33 to
     * 44, all relative to the gui origin.
     */
    private boolean isGenesisCoinsHovered(double mouseX, double mouseY) {
        int iconSize = Math.max(1, Math.round(GENESIS_COIN_TEXTURE_SIZE * this.genesisIconScale));
        int x = this.guiLeft + Math.min(this.genesisIconX, this.genesisBoxX);
        int y = this.guiTop + Math.min(this.genesisIconY, this.genesisBoxY);
        int right = this.guiLeft + Math.max(this.genesisIconX + iconSize, this.genesisBoxX + this.genesisBoxWidth);
        int bottom = this.guiTop + Math.max(this.genesisIconY + iconSize, this.genesisBoxY + this.genesisBoxHeight);
        return mouseX >= x && mouseX <= right && mouseY >= y && mouseY <= bottom;
    }

    private Component getGenesisAmountComponent() {
        // Shows 0 when no player info is available.
        return Component.literal(String.valueOf(this.info != null ? this.info.getGenesisCoinsAmount() : 0))
                .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_PURPLE));
    }

    /**
     * Picks the sheet row. Unlocked outfits use the equip rows, green on hover. Locked outfits are
     * always red. Other outfits are red on hover when the player cannot pay, green on hover when
     * they can, and normal otherwise. Nothing is drawn when no outfit is selected.
     */
    private void renderOutfitActionButton(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.selectedOutfit == null) {
            return;
        }

        boolean unlocked = hasSelectedOutfitUnlocked();
        boolean hovered = isActionButtonHovered(mouseX, mouseY);

        int v;
        if (unlocked) {
            v = hovered ? ACTION_BUTTON_EQUIP_GREEN_V : ACTION_BUTTON_EQUIP_NORMAL_V;
        } else if (isSelectedOutfitLocked()) {
            v = ACTION_BUTTON_UNLOCK_RED_V;
        } else if (hovered) {
            v = canAffordSelectedOutfit() ? ACTION_BUTTON_UNLOCK_GREEN_V : ACTION_BUTTON_UNLOCK_RED_V;
        } else {
            v = ACTION_BUTTON_UNLOCK_NORMAL_V;
        }

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, 250.0F);
        RenderSystem.enableBlend();
        guiGraphics.blit(OUTFIT_BUTTONS,
                this.guiLeft + ACTION_BUTTON_X, this.guiTop + ACTION_BUTTON_Y,
                0, v, ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT,
                ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT * 5);
        RenderSystem.disableBlend();
        guiGraphics.pose().popPose();
    }

    private boolean isActionButtonHovered(double mouseX, double mouseY) {
        int x = this.guiLeft + ACTION_BUTTON_X;
        int y = this.guiTop + ACTION_BUTTON_Y;
        // Edges are inclusive, so the clickable area is 35x14 px for the 34x13 texture.
        return mouseX >= x && mouseX <= x + ACTION_BUTTON_WIDTH
                && mouseY >= y && mouseY <= y + ACTION_BUTTON_HEIGHT;
    }

    /**
     * "default" counts as unlocked without consulting player info; any other outfit needs the
     * permission keyed by getSelectedOutfitFullName.
     */
    private boolean hasSelectedOutfitUnlocked() {
        if (this.selectedOutfit == null) {
            return false;
        }
        if (this.selectedOutfit.getName().equals("default")) {
            return true;
        }
        return this.info != null && this.info.checkOutfitPermission(getSelectedOutfitFullName());
    }

    private boolean canAffordSelectedOutfit() {
        return this.selectedOutfit != null
                && this.info != null
                && this.info.getGenesisCoinsAmount() >= this.selectedOutfit.getCost();
    }

    private boolean isSelectedOutfitLocked() {
        return this.selectedOutfit != null && this.selectedOutfit.isLocked();
    }

    private boolean isSelectedOutfitEquipped() {
        return this.selectedOutfit != null && this.selectedOutfit.getName().equals(getEquippedOutfitName());
    }

    /**
     * Missing entity data or a blank OutfitName both mean "default", matching how a null selection
     * is treated elsewhere.
     */
    private String getEquippedOutfitName() {
        if (this.selectedContract.getEntityData() == null) {
            return "default";
        }
        String outfitName = this.selectedContract.getEntityData().getString("OutfitName");
        return outfitName.isBlank() ? "default" : outfitName;
    }

    /**
     * Copies the existing tag before writing OutfitName so the tag instance the contract held is
     * not changed in place, then stores the copy on the contract; a missing tag starts as a new
     * empty one.
     */
    private void markSelectedOutfitEquipped() {
        if (this.selectedOutfit == null) {
            return;
        }
        CompoundTag entityData = this.selectedContract.getEntityData();
        if (entityData == null) {
            entityData = new CompoundTag();
        } else {
            entityData = entityData.copy();
        }
        entityData.putString("OutfitName", this.selectedOutfit.getName());
        this.selectedContract.setEntityData(entityData);
    }

    /**
     * Permission key is the hero id, a colon, then the outfit name; hasSelectedOutfitUnlocked
     * requires a selected outfit before calling this.
     */
    private String getSelectedOutfitFullName() {
        return this.selectedContract.getHeroId() + ":" + this.selectedOutfit.getName();
    }

    private void renderHoverText(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Component hoverText = getHoverText(mouseX, mouseY);
        if (hoverText == null) {
            return;
        }
        guiGraphics.renderComponentTooltip(this.font, List.of(hoverText), mouseX, mouseY);
    }

    /**
     * Checks in priority order: the coin box first, then the action button with a selection. The
     * button text depends on state: equipped or equippable, w.i.p for locked, or the price.
     * Returns null, meaning no tooltip, anywhere else.
     */
    @Nullable
    private Component getHoverText(int mouseX, int mouseY) {
        Style grayStyle = Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_GRAY);
        Style goldenStyle = Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_GOLDEN);

        if (isGenesisCoinsHovered(mouseX, mouseY)) {
            return Component.literal("get more genesis coins").withStyle(grayStyle);
        }

        if (isActionButtonHovered(mouseX, mouseY) && this.selectedOutfit != null) {
            if (hasSelectedOutfitUnlocked()) {
                return Component.literal(isSelectedOutfitEquipped() ? "you already equipped this outfit" : "equip this outfit")
                        .withStyle(grayStyle);
            }
            if (isSelectedOutfitLocked()) {
                return Component.literal("outfit ").withStyle(grayStyle)
                        .append(Component.literal("w.i.p").withStyle(goldenStyle));
            }
            return Component.literal("Price: " + this.selectedOutfit.getCost() + " genesis coins").withStyle(grayStyle);
        }

        return null;
    }

    /**
     * Turns the entity toward the mouse. atan of the offset from the box center divided by 40
     * bounds each angle below 90 degrees. For example, a mouse 40 px left of center gives atan(1)
     * ≈ 0.785, so body and head yaw become 180 + 19.6 ≈ 199.6 degrees. The pitch angle times 20
     * degrees tilts the pose on X after a 180-degree Z flip.
     */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, int scale, float yOffset, float partialTicks, float mouseX, float mouseY, LivingEntity entity) {
        float centerX = (x1 + x2) / 2.0F;
        float centerY = (y1 + y2) / 2.0F;
        guiGraphics.enableScissor(x1, y1, x2, y2);
        float yawAngle = (float)Math.atan((centerX - mouseX) / 40.0F);
        float pitchAngle = (float)Math.atan((centerY - mouseY) / 40.0F);
        Quaternionf poseRotation = (new Quaternionf()).rotateZ(3.1415927F);
        Quaternionf pitchRotation = (new Quaternionf()).rotateX(pitchAngle * 20.0F * Mth.DEG_TO_RAD);
        poseRotation.mul(pitchRotation);
        // Body yaw, yaw, pitch and both head yaw fields are saved here and written back after
        // drawing, so the preview's own values survive each frame.
        float oldBodyRot = entity.yBodyRot;
        float oldYRot = entity.getYRot();
        float oldXRot = entity.getXRot();
        float oldHeadRotO = entity.yHeadRotO;
        float oldHeadRot = entity.yHeadRot;
        entity.yBodyRot = 180.0F + yawAngle * 25.0F;
        entity.yBodyRotO = entity.yBodyRot;
        entity.setYRot(180.0F + yawAngle * 25.0F);
        entity.yRotO = entity.getYRot();
        entity.setXRot(0.0F);
        entity.xRotO = entity.getXRot();
        entity.yHeadRot = entity.getYRot();
        entity.yHeadRotO = entity.getYRot();
        float entityScale = entity.getScale();
        // Lifting by half the bounding-box height centers the model vertically on the box center.
        // Dividing by the entity's own scale keeps the drawn size fixed: scale 38 on an entity
        // scaled 2 renders at 19.
        var translation = new org.joml.Vector3f(0.0F, entity.getBbHeight() / 2.0F + yOffset * entityScale, 0.0F);
        float renderScale = scale / entityScale;
        renderEntityInInventory(guiGraphics,
                centerX,
                centerY,
                renderScale,
                translation,
                poseRotation,
                pitchRotation,
                entity,
                 partialTicks);
        entity.yBodyRot = oldBodyRot;
        entity.setYRot(oldYRot);
        entity.setXRot(oldXRot);
        entity.yHeadRotO = oldHeadRotO;
        entity.yHeadRot = oldHeadRot;
        guiGraphics.disableScissor();
    }

    /**
     * Advances the preview entity's tickCount on every screen tick so animations driven by it keep
     * moving while the screen is open.
     */
    @Override
    public void tick() {
        super.tick();
        if (this.previewEntity != null) {
            this.previewEntity.tickCount++;
        }
    }

    /**
     * Draws the entity at (x, y) and z 50. The negative Z scale flips depth for GUI space, and the
     * entity lighting is set up before the draw. When cameraOrientation is given, the dispatcher's
     * camera becomes its conjugate turned 180 degrees on Y. Shadows are off during the draw, and
     * the buffer is flushed before shadows and 3D item lighting are restored.
     */
    public static void renderEntityInInventory(GuiGraphics guiGraphics, float x, float y, float scale, Vector3f translate, Quaternionf pose, @Nullable Quaternionf cameraOrientation, LivingEntity entity, float partialTicks) {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 50.0D);
        guiGraphics.pose().scale(scale, scale, -scale);
        guiGraphics.pose().translate(translate.x, translate.y, translate.z);
        guiGraphics.pose().mulPose(pose);
        Lighting.setupForEntityInInventory();
        EntityRenderDispatcher entityRenderDispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        if (cameraOrientation != null) {
            entityRenderDispatcher.overrideCameraOrientation(cameraOrientation.conjugate(new Quaternionf()).rotateY(3.1415927F));
        }

        entityRenderDispatcher.setRenderShadow(false);
        RenderSystem.runAsFancy(() -> entityRenderDispatcher.render(entity, 0.0D, 0.0D, 0.0D, 0.0F, partialTicks, guiGraphics.pose(), guiGraphics.bufferSource(), 15728880));
        guiGraphics.flush();
        entityRenderDispatcher.setRenderShadow(true);
        guiGraphics.pose().popPose();
        Lighting.setupFor3DItems();
    }


    /**
     * Lays the four tabs out in a 2x2 grid. The right column sits at startX + 44 - 2 + 3 = startX
     * + 45, and the rows sit at guiTop + 27 and guiTop + 40, the same origins handleTabClick
     * walks.
     */
    private void renderTabs(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int startX = this.guiLeft + 5;
        int y = this.guiTop + 26;
        int spacing = 3;
        int w = 44;

        this.renderButton(guiGraphics, startX, y + 1, this.tabs[0], mouseX, mouseY);

        this.renderButton(guiGraphics, startX + w - 2 + spacing, y + 1, this.tabs[1], mouseX, mouseY);

        this.renderButton(guiGraphics, startX, y + 14, this.tabs[2], mouseX, mouseY);

        this.renderButton(guiGraphics, startX + w - 2 + spacing, y + 14, this.tabs[3], mouseX, mouseY);
    }

    /**
     * Uses the active texture when the tab is hovered or matches the current filter; the "all" tab
     * matches when both rarities are null.
     */
    private void renderButton(GuiGraphics guiGraphics, int x, int y, TabButton button, int mouseX, int mouseY) {
        boolean hovered = mouseX >= x && mouseX <= x + 44 && mouseY >= y && mouseY <= y + 12;
        boolean active = button.rarity == this.activeRarityFilter;

        ResourceLocation textureBase = BeyondGachaC.rl("textures/gui/components/outfits/empty");
        ResourceLocation resLoc;

        if (hovered || active) {
            resLoc = textureBase.withSuffix("_active.png");
        } else {
            resLoc = textureBase.withSuffix(".png");
        }

        guiGraphics.blit(resLoc, x, y, 0, 0, 44, 12, 44, 12);

        // --- TEXTO ---
        float scale = 0.7f;

        guiGraphics.pose().pushPose();
        // Z-Index alto para asegurar que se dibuje sobre la textura
        guiGraphics.pose().translate(0.0f, 0.0f, 100.0f);
        guiGraphics.pose().scale(scale, scale, 1.0f);

        ResourceLocation font = button.rarity == null ? MainGuiScreen.FONT_TENSURA_LIGHT_GRAY : button.rarity.getFont();
        Component component = Component.literal(button.name).withStyle(Style.EMPTY.withFont(font));
        // Label is centered on x + 22, half the 44 px tab, in scaled space. For x = 100 at scale
        // 0.7, the center is 122 / 0.7 ≈ 174, minus half the text width.
        int width = this.font.width(component);

        // Coordenadas ajustadas para el pose escalado
        guiGraphics.drawString(this.font,
                component,
                (int)((x + 22) / scale) - width / 2,
                (int)((y + 4) / scale),
                0xFFFFFF,
        false);
        guiGraphics.pose().popPose();
    }

    /**
     * Scrolls by translating the pose up by the pixel offset, inside a scissor on the viewport.
     * With 12 outfits, the content is 180 px, maxScroll is 180 - 106 = 74, and scrollAmount 0.5
     * shifts it up 37 px.
     */
    private void renderOutfitsList(GuiGraphics guiGraphics, int x, int y, int mx, int my) {
        guiGraphics.enableScissor(x, y, x + VIEWPORT_WIDTH, y + VIEWPORT_HEIGHT);
        guiGraphics.pose().pushPose();

        int totalContentHeight = this.filteredOutfits.size() * ITEM_HEIGHT;
        int maxScroll = Math.max(0, totalContentHeight - VIEWPORT_HEIGHT);
        int currentScrollPx = (int)(scrollAmount * maxScroll);

        guiGraphics.pose().translate(x, y - currentScrollPx, 0);

        for (int i = 0; i < this.filteredOutfits.size(); i++) {
            GachaCharacterOutfit outfit = this.filteredOutfits.get(i);
            int cy = i * ITEM_HEIGHT;

            // Skips rows that lie entirely above or below the visible window; the scissor still
            // clips rows that are partly visible.
            if (cy + ITEM_HEIGHT < currentScrollPx || cy > currentScrollPx + VIEWPORT_HEIGHT) continue;
            // Selected row gets a 72 px wide highlight that stops 2 px short of the next row.
            if (outfit.equals(this.selectedOutfit)) guiGraphics.fill(0, cy, 72, cy + ITEM_HEIGHT - 2, 0x4000FFFF);

            ResourceLocation font = outfit.getRarity() == null ? MainGuiScreen.FONT_TENSURA_LIGHT_GRAY : outfit.getRarity().getFont();
            // "default" is always drawn in light gray whatever its rarity.
            if (outfit.getName().equals("default")) font = MainGuiScreen.FONT_TENSURA_LIGHT_GRAY;

            Component component = Component.literal(outfit.getName()).withStyle(Style.EMPTY.withFont(font));
            guiGraphics.drawString(this.font, component, 6, cy + 3, 0xFFFFFF, false);
        }

        guiGraphics.pose().popPose();
        guiGraphics.disableScissor();
    }

    /**
     * Dims the whole screen and draws the popup at z 300, above everything except the widgets and
     * tooltip drawn later. The box geometry matches rebuildButtons, and the question text is
     * centered on x + 107.
     */
    private void renderBuyConfirm(GuiGraphics guiGraphics, GachaCharacterOutfit outfit) {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, 300.0F);
        guiGraphics.fill(0, 0, this.width, this.height, 0x80000000);

        int w = 233;
        int h = 93;
        int x = this.guiLeft + (this.imageWidth - w) / 2;
        int y = this.guiTop + (this.imageHeight - h) / 2;

        guiGraphics.blit(BTN_POPUP_BG, x - 10, y, 0, 0, w, h, 256, 128);

        Component text = Component.literal(String.format("do you want to buy the outfit for %d genesis coins", outfit.getCost()))
                .withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY));
        guiGraphics.drawString(this.font, text, x + (107) - this.font.width(text) / 2, y + 30, -1, false);
        guiGraphics.pose().popPose();
    }


    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // While the popup is open, only the widgets (Yes/No, menu tabs, back) receive clicks; the
        // list, tabs, coin box and action button are ignored.
        if (this.showBuyConfirm) return super.mouseClicked(mouseX, mouseY, button);

        // Left clicks are tested in a fixed order: action button, coin box, rarity tabs,
        // scrollbar, then list rows, and the first hit consumes the click.
        if (button == 0) {
            if (isActionButtonHovered(mouseX, mouseY) && this.selectedOutfit != null) {
                handleActionButtonClick();
                return true;
            }

            if (isGenesisCoinsHovered(mouseX, mouseY)) {
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                        SoundEvents.UI_BUTTON_CLICK, 1.0F));
                // Opens the genesis coin store with this screen as its parent.
                minecraft.setScreen(new BuyCoinsScreen(this, this.serverUuid, BuyCoinsScreen.CoinStoreType.GENESIS));
                return true;
            }

            // 1. Tabs
            if (handleTabClick(mouseX, mouseY)) return true;

            // 2. Scrollbar
            if (mouseX >= guiLeft + SCROLLBAR_X && mouseX <= guiLeft + SCROLLBAR_X + SCROLLBAR_WIDTH &&
                    mouseY >= guiTop + SCROLLBAR_Y && mouseY <= guiTop + SCROLLBAR_Y + SCROLLBAR_HEIGHT) {
                this.isScrolling = true;
                return true;
            }

            if (mouseX >= guiLeft + VIEWPORT_X && mouseX <= guiLeft + VIEWPORT_X + VIEWPORT_WIDTH &&
                    mouseY >= guiTop + VIEWPORT_Y && mouseY <= guiTop + VIEWPORT_Y + VIEWPORT_HEIGHT) {

                int totalContentHeight = this.filteredOutfits.size() * ITEM_HEIGHT;
                int maxScroll = Math.max(0, totalContentHeight - VIEWPORT_HEIGHT);
                int currentScrollPx = (int)(scrollAmount * maxScroll);
                // Maps the click back into content space. With the pointer 20 px below the
                // viewport top and a 37 px scroll, relativeY is 57, and 57 / 15 gives index 3, the
                // fourth outfit.
                double relativeY = (mouseY - (guiTop + VIEWPORT_Y)) + currentScrollPx;

                int index = (int)(relativeY / ITEM_HEIGHT);

                if (index >= 0 && index < this.filteredOutfits.size()) {
                    GachaCharacterOutfit clicked = this.filteredOutfits.get(index);
                    // Clicking the row that is already selected consumes the click without a sound
                    // or a preview update.
                    if (!clicked.equals(this.selectedOutfit)) {
                        this.selectedOutfit = clicked;
                        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                                SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        applyOutfitToPreview();
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Click sound plays first in every case. An unlocked outfit is equipped immediately without a
     * popup, even if it is already equipped. A locked outfit does nothing more. An affordable one
     * opens the purchase popup, and otherwise the coin store opens.
     */
    private void handleActionButtonClick() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                SoundEvents.UI_BUTTON_CLICK, 1.0F));

        if (hasSelectedOutfitUnlocked()) {
            CharacterOutfitApplyC2SPacket.send(this.selectedContract.getUuid(), this.selectedOutfit.getName());
            markSelectedOutfitEquipped();
            return;
        }

        if (isSelectedOutfitLocked()) {
            return;
        }

        if (canAffordSelectedOutfit()) {
            this.showBuyConfirm = true;
            this.rebuildButtons();
            return;
        }

        minecraft.setScreen(new BuyCoinsScreen(this, this.serverUuid, BuyCoinsScreen.CoinStoreType.GENESIS));
    }

    // Helper para manejar clicks en tabs
    private boolean handleTabClick(double mouseX, double mouseY) {
        int startX = this.guiLeft + 5;
        int y = this.guiTop + 27;
        int spacing = 3;
        int w = 42;

        // Recalculamos X, Y igual que en render
        for (int i = 0; i < 4; i++) {
            TabButton tab = this.tabs[i];

            // Posición de la pestaña
            if (mouseX >= startX && mouseX <= startX + w &&
                    mouseY >= y && mouseY <= y + 12) {
                if (this.activeRarityFilter != tab.rarity) {
                    this.activeRarityFilter = tab.rarity;
                    updateFilteredOutfits();
                    Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                            SoundEvents.UI_BUTTON_CLICK, 1.0F));
                }
                return true;
            }

            // Avanzar coordenadas: columna derecha, luego siguiente fila
            if (i % 2 == 0) {
                startX += w + spacing;
            } else {
                startX -= w + spacing;
                y = this.guiTop + 40;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int totalHeight = this.filteredOutfits.size() * ITEM_HEIGHT;
        // Wheel scrolling only applies when the content is taller than the viewport; shorter lists
        // pass the event to the superclass.
        if (totalHeight > VIEWPORT_HEIGHT) {
            // Ajustable: cuánto se mueve la barra por scroll
            float scrollStep = 1.0f / ( this.filteredOutfits.size() - (VIEWPORT_HEIGHT / (float)ITEM_HEIGHT) + 1);
            // Limitar el paso máximo de scroll
            if (scrollStep > 0.1f) scrollStep = 0.1f;

            // A positive scrollY lowers scrollAmount, moving the list back toward the top.
            float newScroll = scrollAmount - (float)(scrollY * scrollStep);
            scrollAmount = Mth.clamp(newScroll, 0.0F, 1.0F);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isScrolling) {
            // Calculamos cuánto se debe mover el scroll por pixel de arrastre
            int range = 69;
            // Each dragged pixel moves the scroll by 1/69; a 10 px drag adds about 0.145 before
            // clamping to 0..1.
            float delta = (float)(dragY / range);
            scrollAmount = Mth.clamp(scrollAmount + delta, 0.0F, 1.0F);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) isScrolling = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Returns to the screen this one was opened from rather than closing the GUI.
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public void updatePlayerInfo(PlayerGachaInfo newInfo) {
        // Keeps the existing contract object and copies the fresh entity data into it, so
        // getEquippedOutfitName and later equips see the newer OutfitName; nothing is changed when
        // the contract UUID is not in the new info.
        this.info = newInfo;
        CharacterContract updatedContract = newInfo.getContractByUUID(this.selectedContract.getUuid());
        if (updatedContract != null) {
            CompoundTag entityData = updatedContract.getEntityData();
            this.selectedContract.setEntityData(entityData == null ? null : entityData.copy());
        }
    }

    /**
     * name is drawn literally as the tab label; a null rarity is the "all" tab.
     */
    private static class TabButton {
        final String name;
        final GachaCharacterOutfit.OutfitRarity rarity;

        TabButton(String name, GachaCharacterOutfit.OutfitRarity rarity) {
            this.rarity = rarity;
            this.name = name;
        }
    }
}
