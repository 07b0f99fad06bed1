/*
 * Client screen that lists the player's contracts for one hero and acts on the selected one. The
 * constructor and updatePlayerInfo build the hero's contract list and pick a selection.
 * rebuildButtons recreates every widget from that selection and from two popup flags, so each
 * handler that changes the selection or a flag calls it again. render draws the backdrop,
 * scrollbar, scrolled list and large card, then either a popup with its widgets or the plain
 * widgets. Deploy, recall, TDL, skip-cooldown and return-for-souls each send a
 * CharacterActionC2SPacket and then go back to the parent screen.
 */
package com.quateto.gui.tensura;

import com.mojang.blaze3d.systems.RenderSystem;
import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.network.packets.c2s.CharacterActionC2SPacket;
import com.quateto.utils.FormatingUtils;

import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;
import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * The screen's state is the filtered contract list, the selected contract, a scroll fraction and
 * two popup flags; widgets are derived from that state and rebuilt when it changes.
 */
public class CharacterScreen extends SimpleScreen implements IPlayerInfoGUI {
    public static final Component TITLE = Component.translatable("beyond_gacha_c.gui.tensura.character_menu");

    private static final ResourceLocation BG = BeyondGachaC.rl("textures/gui/components/character/background/main_bg.png");
    /**
     * Button texture paths here have no extension; rebuildButtons appends ".png" with withSuffix
     * when it builds each button.
     */
    private static final ResourceLocation BTN_DEPLOY = BeyondGachaC.rl("textures/gui/components/character/buttons/deploy");
    private static final ResourceLocation BTN_RECALL = BeyondGachaC.rl("textures/gui/components/character/buttons/recall");
    private static final ResourceLocation BTN_EVOLVE = BeyondGachaC.rl("textures/gui/components/character/buttons/evolve");
    private static final ResourceLocation BTN_OUTFITS = BeyondGachaC.rl("textures/gui/components/character/buttons/outfits");
    private static final ResourceLocation BTN_TDL = BeyondGachaC.rl("textures/gui/components/character/buttons/tdl");
    private static final ResourceLocation BTN_BACK = BeyondGachaC.rl("textures/gui/components/character/buttons/arrow_back");
    private static final ResourceLocation BTN_POPUP_BG = BeyondGachaC.rl("textures/gui/components/character/popupuiquestions/reconstructcooldown_popup_2.png");
    private static final ResourceLocation FRAME_COMMON = BeyondGachaC.rl("textures/gui/components/contracts/card_back/basic.png");
    private static final ResourceLocation FRAME_RARE = BeyondGachaC.rl("textures/gui/components/contracts/card_back/vip.png");
    private static final ResourceLocation FRAME_LEGENDARY = BeyondGachaC.rl("textures/gui/components/contracts/card_back/extreme.png");
    private static final ResourceLocation LBL_CAN_DEPLOY = BeyondGachaC.rl("textures/gui/components/character/labels/candeploy.png");
    private static final ResourceLocation LBL_RECONSTRUCT = BeyondGachaC.rl("textures/gui/components/character/labels/canreconstruct.png");
    private static final ResourceLocation LBL_CANT_DEPLOY = BeyondGachaC.rl("textures/gui/components/character/labels/cantdeploy.png");
    private static final ResourceLocation SCROLL_BAR_BG = BeyondGachaC.rl("textures/gui/components/contracts/scrollbar/scroll_bar.png");
    private static final ResourceLocation SCROLLER_THUMB = BeyondGachaC.rl("textures/gui/components/contracts/scrollbar/scroller.png");
    private static final ResourceLocation BTN_LISTING = BeyondGachaC.rl("textures/gui/components/character/buttons/listing_button.png");
   
    private static final ResourceLocation NUMBER_PREFIX = BeyondGachaC.rl("textures/gui/components/character/texts/numbers/");
    private static final ResourceLocation NAME_PREFIX = BeyondGachaC.rl("textures/gui/components/character/texts/names/");

    private static final ResourceLocation YES_ICON = BeyondGachaC.rl("textures/gui/components/character/buttons/yes_icon.png");
    private static final ResourceLocation NO_ICON = BeyondGachaC.rl("textures/gui/components/character/buttons/no_icon.png");

    // Dimensions
    private static final int CARD_WIDTH = 39;
    /**
     * Card size used for the hover hit tests in mouseClicked and renderBigCard and for the
     * non-legendary frame blit; the portrait size below is what is drawn inside the card when it
     * is not hovered.
     */
    private static final int CARD_HEIGHT = 52;
    private static final int CHARACTER_WIDTH = 29;
    private static final int CHARACTER_HEIGHT = 43;

    /**
     * Scrollbar position relative to guiLeft/guiTop; mouseClicked treats the SCROLLBAR_WIDTH by
     * SCROLLBAR_HEIGHT box as the area that starts a drag, while render draws the track at 131
     * pixels tall.
     */
    private static final int SCROLLBAR_X = 219;
    private static final int SCROLLBAR_Y = 28;
    private static final int SCROLLBAR_WIDTH = 12;
    private static final int SCROLLBAR_HEIGHT = 110;
    private static final int SCROLL_THUMB_HEIGHT = 15;
    
    // Viewport
    private static final int VIEWPORT_X = 133;
    /**
     * List area relative to guiLeft/guiTop, used both for the scissor clip and for click hit
     * tests; at 82 pixels tall and a row pitch of 15, about 5.5 rows are visible at once.
     */
    private static final int VIEWPORT_Y = 35;
    private static final int VIEWPORT_WIDTH = 85;
    private static final int VIEWPORT_HEIGHT = 82;
    /**
     * Row pitch: each listing texture is 13 pixels tall, so a 2 pixel gap separates rows, and the
     * selection highlight fills ITEM_HEIGHT - 2 to match.
     */
    private static final int ITEM_HEIGHT = 15; 

    /**
     * Screen restored by onClose and the target of forwarded updatePlayerInfo calls.
     */
    private final Screen parent;
    private final Hero hero;
    /**
     * Never null after construction; only passed on to OutfitsScreen.
     */
    private final String serverUuid;
    /**
     * Only this hero's contracts, highest evolution first; rebuilt by setupContracts.
     */
    private List<CharacterContract> contracts; 
    /**
     * Null only when the hero has no contracts; kept across list refreshes by UUID.
     */
    private CharacterContract selectedContract;
    
    /**
     * Scroll position as a fraction from 0 (top) to 1 (bottom), shared by the thumb drawing, the
     * list offset and the click-to-row mapping.
     */
    private float scrollAmount = 0;
    /**
     * Set when a left press lands on the scrollbar and cleared on left release; while set,
     * mouseDragged scrolls.
     */
    private boolean isScrolling = false;
    /**
     * When set, render draws the skip-reconstruction popup instead of the plain widgets, and
     * rebuildButtons adds its yes/no buttons if the contract is still dead.
     */
    private boolean showReconstructPopup = false;
    /**
     * Same role for the return-for-souls popup, which only gets buttons while the contract is not
     * deployed.
     */
    private boolean showReturnForSoulsPopup = false;
    
    private PlayerGachaInfo playerInfo;

    /**
     * Convenience constructor that leaves the server UUID empty.
     */
    public CharacterScreen(Screen parent, Hero hero, List<CharacterContract> allContracts, PlayerGachaInfo playerInfo) {
        this(parent, hero, allContracts, playerInfo, "");
    }

    public CharacterScreen(Screen parent, Hero hero, List<CharacterContract> allContracts, PlayerGachaInfo playerInfo, String serverUuid) {
        // Sets the title and the GUI size that the rest of the layout is measured against.
        super(TITLE, 256, 163);
        this.parent = parent;
        this.hero = hero;
        this.playerInfo = playerInfo;
        this.serverUuid = serverUuid == null ? "" : serverUuid;
        // Must run before init or render, because both read contracts and selectedContract.
        setupContracts(allContracts);
    }

    /**
     * Filters to the hero's contracts, sorts them by evolution descending, and keeps the current
     * selection if its UUID is still present, else falls back to the first entry. Example:
     * evolutions 3, 10, 7 become 10, 7, 3, so with no prior selection the evolution 10 contract is
     * picked. Sorting is stable, so equal evolutions keep their input order.
     */
    public void setupContracts(List<CharacterContract> allContracts) {
        this.contracts = allContracts.stream()
                 .filter(c -> c.getHeroId().equals(hero.id()))
                 .sorted(Comparator.<CharacterContract>comparingInt(CharacterContract::getEvolution).reversed())
                 .collect(Collectors.toList());
        
        // On the first call nothing is selected yet, so selected is null; equals(null) never
        // matches and the first contract, or null for an empty list, is chosen.
        UUID selected = selectedContract == null ? null : selectedContract.getUuid();
        this.selectedContract = contracts.stream().filter(c -> c.getUuid().equals(selected)).findFirst().orElse(contracts.isEmpty() ? null : contracts.get(0));
    }

    @Override
    protected void init() {
        super.init();
        // Widgets are not kept across init, so every init, including one after a window resize,
        // builds them again from the current state.
        rebuildButtons();
    }

    /**
     * Removes all widgets and re-adds those valid for the current selection and popup flags;
     * called after every change to either. Offsets here are from bgX/bgY, which centre a 256 by
     * 256 box on the window, while the tabs and popups use guiLeft/guiTop.
     */
    private void rebuildButtons() {
        clearWidgets(); 
        int bgX = (width - 256) / 2;
        int bgY = (height - 256) / 2;

        // Top Menu Tabs
        java.util.List<SimpleButton> tabs = ScreenHelper.getMenuTabs(0, this.guiLeft, this.guiTop);
        tabs.forEach(t -> {
             addRenderableWidget(t);
        });

        addRenderableWidget(
            MainGuiButton.builder((b) -> {
                // The back arrow returns to the parent screen through onClose.
                this.onClose();
                })
            .pos(bgX + 5, bgY + 191 )
            .size(18, 10)
            .setUVSize(18, 10)
            .setTextureXYSize(18, 10)
            .setTextures(new MainGuiButton.ButtonTexture(BTN_BACK.withSuffix(".png"), BTN_BACK.withSuffix(".png")))
            .build());
        
        // All contract-specific buttons depend on a selection; with an empty list only the tabs
        // and the back arrow exist.
        if (selectedContract != null) {
            // Evolve: only shown below the maximum evolution of 10
            if (selectedContract.getEvolution() != 10) {
                addRenderableWidget(
                MainGuiButton.builder((b) -> {
                    // Legendary heroes go to EvolutionPathScreen with the current evolution; other
                    // qualities go to EvolutionScreen. Both take this screen as parent and get the
                    // full contract list.
                    if (hero.quality() == Hero.Quality.LEGENDARY) {
                        minecraft.setScreen(new EvolutionPathScreen(
                                this, hero, selectedContract.getEvolution(),
                                contracts, playerInfo));
                    } else {
                        minecraft.setScreen(new EvolutionScreen(
                                this, hero, contracts, playerInfo));
                    }
                    })
                .pos(bgX + 140, bgY + 175 )
                .size(49, 13)
                .setUVSize(49, 13)
                .setTextureXYSize(64, 16)
                 .setTextures(new MainGuiButton.ButtonTexture(BTN_EVOLVE.withSuffix(".png"), BTN_EVOLVE.withSuffix(".png")))
                .build());
            } 
            // TDL: shown at max evolution when EP exceeds 1,000,000 and the character is not TDL yet
            else if (selectedContract.getEntityData() != null &&
                     com.quateto.utils.EntityDataUtil.getEPFromData(selectedContract.getEntityData()) > 1000000 && 
                     !com.quateto.utils.EntityDataUtil.isTDLFromData(selectedContract.getEntityData())) {
                 addRenderableWidget(
                MainGuiButton.builder((b) -> {
                    // Send TDL Action
                    CharacterActionC2SPacket.send(CharacterActionC2SPacket.Action.TDL, selectedContract.getUuid());
                    // The screen closes at once after sending the action and does not wait for the
                    // server's answer.
                    this.onClose();
                    })
                .pos(bgX + 138, bgY + 172 )
                .size(55, 18)
                .setUVSize(55, 18)
                .setTextureXYSize(64, 32)
                 .setTextures(new MainGuiButton.ButtonTexture(BTN_TDL.withSuffix(".png"), BTN_TDL.withSuffix(".png")))
                .build());
            }

            
            // Kept in a local so it can be disabled and given a tooltip below when the character
            // is deployed.
            MainGuiButton buttonOutfits = addRenderableWidget(
                MainGuiButton.builder((b) -> {
                    minecraft.setScreen(new OutfitsScreen(
                            this, hero, selectedContract, playerInfo, serverUuid));
                }).pos(bgX + 140, bgY + 192 )
                .size(49, 13)
                .setUVSize(49, 13)
                .setTextureXYSize(64, 16)
                 .setTextures(new MainGuiButton.ButtonTexture(BTN_OUTFITS.withSuffix(".png"), BTN_OUTFITS.withSuffix(".png")))
                .build());
                
            // Small no-icon at a fixed card position with a high z value. A click sets the souls
            // popup flag to true only for an undeployed contract (a deployed one sets it to
            // false), then rebuilds so the popup's yes/no buttons exist.
            addRenderableWidget(
                MainGuiButton.builder((b) -> {
                    showReturnForSoulsPopup = !selectedContract.isDeployed();
                    rebuildButtons();
                }).pos(bgX + 76, bgY + 85)
                .size(10, 10)
                .setUVSize(10, 10)
                .setTextureXYSize(10, 10)
                .setZValue(400)
                .setTextures(new MainGuiButton.ButtonTexture(NO_ICON, NO_ICON))
                .build());
            
            if(selectedContract.isDeployed()){
                // The tooltip explains why the button is inactive.
                buttonOutfits.setTooltip(Tooltip.create(Component.literal("you need to recall this character before changing an outfit.").withStyle(net.minecraft.network.chat.Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))));
                buttonOutfits.active = false;
            }
            // Deploy and recall are offered only while the contract is alive; a dead contract gets
            // neither and uses the reconstruct popup opened from the card instead.
            if (!selectedContract.isDead(player.level())) {
                // Recall and deploy share one position, since at most one of them is shown.
                if(selectedContract.isDeployed()){
                    
                    addRenderableWidget(
                        MainGuiButton.builder((b) -> {
                            com.quateto.network.packets.c2s.CharacterActionC2SPacket.send(
                                com.quateto.network.packets.c2s.CharacterActionC2SPacket.Action.RECALL,
                                selectedContract.getUuid());
                            this.onClose(); 
                        }).pos(bgX + 25, bgY + 180 )
                        .size(49, 13)
                        .setUVSize(49, 13)
                        .setTextureXYSize(64, 16)
                        .setTextures(new MainGuiButton.ButtonTexture(BTN_RECALL.withSuffix(".png"), BTN_RECALL.withSuffix(".png")))
                        .build());
                } else {
                 addRenderableWidget(
                    MainGuiButton.builder((b) -> {
                        // Send Deploy Packet
                        com.quateto.network.packets.c2s.CharacterActionC2SPacket.send(
                            com.quateto.network.packets.c2s.CharacterActionC2SPacket.Action.DEPLOY,
                            selectedContract.getUuid());
                        this.onClose(); 
                    }).pos(bgX + 25, bgY + 180 )
                    .size(49, 13)
                    .setUVSize(49, 13)
                    .setTextureXYSize(64, 16)
                    .setTextures(new MainGuiButton.ButtonTexture(BTN_DEPLOY.withSuffix(".png"), BTN_DEPLOY.withSuffix(".png")))
                    .build());
                }
            }
        }

        // The popup's buttons are added only while the flag is set and the contract is still dead.
        // They are centred for a 233 by 93 box inside the GUI image, with yes on the left and no
        // on the right, above other widgets via a z value of 400.
        if (showReconstructPopup && selectedContract != null && selectedContract.isDead(player.level())) {
             int popupX = guiLeft + (imageWidth - 233) / 2;
             int popupY = guiTop + (imageHeight - 93) / 2;
             
             addRenderableWidget(
                MainGuiButton.builder((b) -> {
                    // Asks the server to skip the reconstruction cooldown, then clears the flag
                    // and leaves the screen.
                    com.quateto.network.packets.c2s.CharacterActionC2SPacket.send(
                        com.quateto.network.packets.c2s.CharacterActionC2SPacket.Action.SKIP_COOLDOWN,
                        selectedContract.getUuid());
                    showReconstructPopup = false;
                    this.onClose(); 
                }).pos(popupX + 60, popupY + 60)
                .size(16, 16)
                .setUVSize(16, 16)
                .setTextureXYSize(16, 16)
                .setZValue(400)
                .setTextures(new MainGuiButton.ButtonTexture(YES_ICON, YES_ICON))
                .build());
             addRenderableWidget(
                MainGuiButton.builder((b) -> {
                    showReconstructPopup = false;
                    // Declining only clears the flag; rebuilding drops the yes/no buttons and
                    // restores the normal set.
                    rebuildButtons(); // Rebuild without popup buttons
                }).pos(popupX + 155, popupY + 60)
                .size(16, 16)
                .setUVSize(16, 16)
                .setTextureXYSize(16, 16)
                .setZValue(400)
                .setTextures(new MainGuiButton.ButtonTexture(NO_ICON, NO_ICON))
                .build());
        }
        
        // Same layout as the reconstruct popup, offered only for a contract that is not deployed.
        if (showReturnForSoulsPopup && selectedContract != null && !selectedContract.isDeployed()) {
             int popupX = guiLeft + (imageWidth - 233) / 2;
             int popupY = guiTop + (imageHeight - 93) / 2;
             
              addRenderableWidget(
                MainGuiButton.builder((b) -> {
                    // Sends the trade-back action for the selected contract, then clears the flag
                    // and leaves the screen.
                    com.quateto.network.packets.c2s.CharacterActionC2SPacket.send(
                        com.quateto.network.packets.c2s.CharacterActionC2SPacket.Action.RETURN_FOR_SOULS,
                        selectedContract.getUuid());
                    showReturnForSoulsPopup = false;
                    this.onClose(); 
                }).pos(popupX + 60, popupY + 60)
                .size(16, 16)
                .setUVSize(16, 16)
                .setTextureXYSize(16, 16)
                .setZValue(400)
                .setTextures(new MainGuiButton.ButtonTexture(YES_ICON, YES_ICON))
                .build());
                
                addRenderableWidget(
                MainGuiButton.builder((b) -> {
                    showReturnForSoulsPopup = false;
                    // Declining clears the flag and rebuilds without the popup buttons.
                    rebuildButtons();
                }).pos(popupX + 155, popupY + 60)
                .size(16, 16)
                .setUVSize(16, 16)
                .setTextureXYSize(16, 16)
                .setZValue(400)
                .setTextures(new MainGuiButton.ButtonTexture(NO_ICON, NO_ICON))
                .build());
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order is the layering: background, panel, scrollbar, list, big card, then popup
        // or widgets, each drawn over the previous.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        int bgX = this.guiLeft;
        int bgY = this.guiTop;

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        guiGraphics.blit(BG, guiLeft, guiTop, 0, 0, imageWidth, imageHeight);
        guiGraphics.drawString(this.font, TITLE, guiLeft + 105, guiTop + 10, 0xFFFFFF);

        // Draw existing Scrollbar first (Background)
        guiGraphics.blit(SCROLL_BAR_BG,  guiLeft + SCROLLBAR_X, guiTop + SCROLLBAR_Y, 0f, 0f,  SCROLLBAR_WIDTH, 131 , 16, 193);
        
        // Draw Scroll Thumb
        int scrollRange = 79;
        int scrollY = (int) (scrollAmount * scrollRange);
        guiGraphics.blit(SCROLLER_THUMB, guiLeft + SCROLLBAR_X + 1, guiTop + SCROLLBAR_Y + 3 + scrollY, 0f, 0f, 10, SCROLL_THUMB_HEIGHT , 16, 16);

        // Render Contracts List in Viewport
        renderContractsList(guiGraphics, bgX + VIEWPORT_X, bgY + VIEWPORT_Y, mouseX, mouseY);

        // Selected Contract Big Details
        if (selectedContract != null) {
            // The big card sits at guiLeft+9, guiTop+34; its hover box at +20/+5 matches the
            // guiLeft+29, guiTop+39 box tested in mouseClicked.
            renderBigCard(guiGraphics, bgX + 9, bgY + 34, mouseX, mouseY);
        }
        
        // At most one popup is drawn, reconstruct first. Popup methods draw their panel and then
        // the widgets, so the yes/no buttons appear on top of the panel; without a popup only the
        // widgets are drawn.
        if (showReconstructPopup && selectedContract != null) {
             renderReconstructPopup(guiGraphics, mouseX, mouseY);
        } else if (showReturnForSoulsPopup && selectedContract != null) {
             renderReturnForSoulsPopup(guiGraphics, mouseX, mouseY);
        } else {
             super.renderWidgets(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Scissor clips to the viewport, and the pose shift by the scroll offset lets rows be drawn at
     * local y = index * ITEM_HEIGHT. Example: 8 contracts give 120 pixels of content, maxScroll
     * 38, and a scrollAmount of 0.5 shifts the list up 19 pixels.
     */
    private void renderContractsList(GuiGraphics guiGraphics, int x, int y, int mx, int my) {
        // Enable Scissor to clip items outside viewport
        guiGraphics.enableScissor(x, y, x + VIEWPORT_WIDTH, y + VIEWPORT_HEIGHT);
        guiGraphics.pose().pushPose();

        // Calculate scroll offset
        int totalContentHeight = getTotalContentHeight();
        int maxScroll = Math.max(0, totalContentHeight - VIEWPORT_HEIGHT);
        int currentScrollPx = (int) (scrollAmount * maxScroll);

        guiGraphics.pose().translate(x, y - currentScrollPx, 0);

        for (int i = 0; i < contracts.size(); i++) {
            CharacterContract c = contracts.get(i);
            
  
            int cy = i * ITEM_HEIGHT;

    
            // Skips rows wholly outside the visible window of content; rows that only partly
            // overlap are drawn and cut off by the scissor.
            if (cy + ITEM_HEIGHT >= currentScrollPx && cy <= currentScrollPx + VIEWPORT_HEIGHT) {
                guiGraphics.blit(BTN_LISTING, 0, cy, 0f, 0f, 73, 13 , 128, 16);
                // Selection is matched with equals, so the highlight follows whatever equality
                // CharacterContract defines.
                if (c.equals(selectedContract)) {
                    guiGraphics.fill(0, cy, 73, cy + ITEM_HEIGHT - 2, 0x50FFFFFF);
                }


                // Label is the hero id path with underscores turned into spaces, two spaces, then
                // the evolution over 10; for example, a path of some_name at evolution 4 reads
                // "some name  4/10".
                Component comp = Component.literal(this.hero.id().getPath().replace('_', ' ') + "  ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))
                            .append(Component.literal(c.getEvolution() + "").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_GRAY)))
                            .append(Component.literal("/").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)))
                            .append(Component.literal("10").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_GRAY)));
                
                guiGraphics.drawString(this.font,
                    comp,
                10, cy + 3, 0xFFFFFF, false);
               
            }
        }

        // Pop and disable must match the push and enable at the start, or the shift and clip would
        // leak into later drawing.
        guiGraphics.pose().popPose();
        guiGraphics.disableScissor();
    }

    /**
     * Zero for an empty list, which makes maxScroll 0 and pins the list to the top.
     */
    private int getTotalContentHeight() {
        return contracts.size() * ITEM_HEIGHT;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // While the reconstruct popup is open the wheel is not handled and the event is reported
        // as unused.
        if (showReconstructPopup) return false;

        int totalHeight = getTotalContentHeight();
        // Scrolling only happens when content is taller than the viewport, which takes 6 or more
        // contracts (6 * 15 = 90 > 82).
        if (totalHeight > VIEWPORT_HEIGHT) {
            // Step is one over the number of rows that do not fit plus one. Example: 10 contracts
            // give 1 / (10 - 5.47 + 1), about 0.18, capped to 0.1 below; the cap stops applying
            // from 15 contracts, where the step is about 0.095.
            float scrollStep = 1.0f / (contracts.size() - (float)VIEWPORT_HEIGHT/ITEM_HEIGHT + 1);
           
            if (scrollStep > 0.1f) scrollStep = 0.1f; 

            // Positive wheel values (scrolling up) lower scrollAmount toward the top; the clamp
            // keeps it within 0 to 1.
            scrollAmount = Mth.clamp(scrollAmount - (float)(scrollY * (scrollStep)), 0.0f, 1.0f);
            return true;
        }
        // Lists that fit leave the wheel event to the default handling.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // While the reconstruct popup is open, clicks go only to the widgets, so the list and
        // scrollbar cannot change underneath it.
        if (showReconstructPopup) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        
        boolean hovered = mouseX >= this.guiLeft + 29 && mouseX <= this.guiLeft + 29 + CARD_WIDTH &&
                        mouseY >= this.guiTop + 39 && mouseY <= this.guiTop + 39 + CARD_HEIGHT;
        
        // Any button pressed on a dead contract's card opens the reconstruct popup; there is no
        // return, so the same click is still checked against the scrollbar and list below.
        if (this.selectedContract != null && this.selectedContract.isDead(this.player.level()) && hovered) {
            showReconstructPopup = true;
            rebuildButtons(); // Rebuild buttons to show popup buttons
        } 
        if (button == 0) {
            // Scrollbar Click
            if (mouseX >= guiLeft + SCROLLBAR_X && mouseX <= guiLeft + SCROLLBAR_X + SCROLLBAR_WIDTH &&
                mouseY >= guiTop + SCROLLBAR_Y && mouseY <= guiTop + SCROLLBAR_Y + SCROLLBAR_HEIGHT) {
                // Drag scrolling starts here and continues in mouseDragged until the left button
                // is released.
                isScrolling = true;
                return true;
            }

            // Item Click
            if (mouseX >= guiLeft + VIEWPORT_X && mouseX <= guiLeft + VIEWPORT_X + VIEWPORT_WIDTH &&
                mouseY >= guiTop + VIEWPORT_Y && mouseY <= guiTop + VIEWPORT_Y + VIEWPORT_HEIGHT) {
                
                // Determine index
                int totalContentHeight = getTotalContentHeight();
                int maxScroll = Math.max(0, totalContentHeight - VIEWPORT_HEIGHT);
                int currentScrollPx = (int) (scrollAmount * maxScroll);

                // Converts the mouse position to content coordinates by adding the scroll offset.
                // Example: 20 pixels below the viewport top with 19 pixels scrolled gives 39, and
                // 39 / 15 gives index 2, the third contract.
                double relativeY = (mouseY - (guiTop + VIEWPORT_Y)) + currentScrollPx;
                int index = (int) (relativeY / ITEM_HEIGHT);

                // Clicks below the last row produce an index past the end and fall through to the
                // default handling.
                if (index >= 0 && index < contracts.size()) {
                    CharacterContract clicked = contracts.get(index);
                    // Clicking the selected row is consumed but neither plays the sound nor
                    // rebuilds.
                    if (!clicked.equals(selectedContract)) {
                        selectedContract = clicked;
                        // Play sound
                        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        rebuildButtons(); // Reset buttons for new selection
                    }
                    return true;
                }
            }
        }
        
        // Anything not handled above, including widget clicks, goes to the default handler.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isScrolling) {
            // Drag logic
            int range = 93;
            // Pointer movement maps to the fraction at 93 pixels per full range: a 9.3 pixel drag
            // changes scrollAmount by 0.1, clamped to 0 to 1.
            float delta = (float) (dragY / range);
            scrollAmount = Mth.clamp(scrollAmount + delta, 0.0f, 1.0f);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Only the left button ends a drag, wherever it is released.
        if (button == 0) isScrolling = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Draws the selected contract's frame, then stats while the card is hovered or the hero
     * portrait otherwise, then a status label and, for a dead contract, a revive countdown.
     * Callers must ensure selectedContract is not null.
     */
    private void renderBigCard(GuiGraphics guiGraphics, int x, int y, int mx, int my) {
        boolean hovered = mx >= x + 20 && mx <= x + 20 + CARD_WIDTH &&
                        my >= y + 5 && my <= y + 5 + CARD_HEIGHT;
        
        guiGraphics.pose().pushPose();

        // Frame by quality: any quality other than LEGENDARY or RARE uses the common frame.
        ResourceLocation frame = switch (hero.quality()) {
            case LEGENDARY -> FRAME_LEGENDARY;
            case RARE -> FRAME_RARE;
            default -> FRAME_COMMON;
        };
       
        // The legendary frame is larger (53 by 68) and starts 8 pixels left and 11 up from the
        // normal card, and it is pushed forward in z so it is drawn over nearby content.
        if(hero.quality() == Hero.Quality.LEGENDARY){
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, 0, 10f); 
            guiGraphics.blit(frame, x + 12, y - 6, 0f, 0f, 53, 68 , 128,128);
            guiGraphics.pose().popPose();
        }else
            guiGraphics.blit(frame, x + 20, y + 5, 0f, 0f, CARD_WIDTH, CARD_HEIGHT , 128,128);

       
        if (hovered) {
             // Render stats: HP, EP, SHP
           guiGraphics.pose().pushPose();
             // At half scale, coordinates are doubled so the text lands at x+25 and y+11 onwards
             // in screen pixels.
             guiGraphics.pose().scale(0.5f, 0.5f, 0.5f);
             guiGraphics.pose().translate(0.0f, 0.0f, 40f);
             guiGraphics.drawString(this.font, "Stats:", (x + 25) * 2, (y + 11) * 2, 0x4169E1, false);
             if (selectedContract.getEntityData() != null) {
                // HP is read from the "Health" float tag; EP and SHP come from the util helpers,
                // and all three are truncated to int for display.
                float hp = selectedContract.getEntityData().getFloat("Health");
                double ep = com.quateto.utils.EntityDataUtil.getEPFromData(selectedContract.getEntityData());
                double shp = com.quateto.utils.EntityDataUtil.getSHPFromData(selectedContract.getEntityData());

                guiGraphics.drawString(this.font, "HP: " + (int)hp, (x + 25) * 2, (y + 17 ) * 2, 0x4169E1, false);
                guiGraphics.drawString(this.font, "EP: " + (int)ep, (x + 25) * 2, (y + 23 ) * 2, 0x4169E1, false);
                guiGraphics.drawString(this.font, "SHP: " + (int)shp, (x + 25) * 2, (y + 29 ) * 2, 0x4169E1, false);
                
            } else {

                // Without entity data each stat shows a question mark.
                guiGraphics.drawString(this.font, "HP: ?",  (x + 25) * 2, (y + 17 ) * 2, 0x4169E1, false);
                guiGraphics.drawString(this.font, "EP: ?",  (x + 25) * 2, (y + 23 ) * 2, 0x4169E1, false);
                guiGraphics.drawString(this.font, "SHP: ?",  (x + 25) * 2, (y + 29 ) * 2, 0x4169E1, false);
              
            }

            guiGraphics.pose().popPose();
        } else {
            // Portrait path is the characters folder plus the hero id path and ".png", drawn
            // forward in z so it covers the frame.
            ResourceLocation heroIcon = BeyondGachaC.rl("textures/gui/components/contracts/characters/").withSuffix(hero.id().getPath() + ".png");
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, 0, 20f); 
            guiGraphics.blit(heroIcon, x + 25, y + 10, 0f, 0f,  CHARACTER_WIDTH, CHARACTER_HEIGHT , 64,64);
            guiGraphics.pose().popPose();
        }
    
        guiGraphics.pose().popPose();

        int lblY = y + 65;
        if (this.selectedContract.isDead(this.player.level())){
            // The label moves up 7 pixels for a dead contract, leaving room for the countdown
            // drawn at guiTop+110.
            lblY -= 7;
            // Holding the left button over a dead contract's card also opens the popup from
            // render, rebuilding the widgets on every frame while it is held.
            if(hovered && Minecraft.getInstance().mouseHandler.isLeftPressed()){
                showReconstructPopup = true;
                rebuildButtons();
            }
            // Remaining time is the reconstruction end minus the current game time, both in ticks,
            // formatted by FormatingUtils.
            long timeLeft = selectedContract.getReconstructionEnd() - this.player.level().getGameTime();
            guiGraphics.drawString(this.font,
                Component.literal("revives in: ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))
                                .append(FormatingUtils.getTimeFormattedMS(timeLeft)),
                guiLeft + 17, guiTop + 110, 0xFFFFFF, false);
           
        }
        // The can-deploy label is shown only for a contract that is alive and not deployed;
        // deployed or dead contracts get the other label.
        if (!selectedContract.isDeployed() && !selectedContract.isDead(player.level())) {
            guiGraphics.blit(LBL_CAN_DEPLOY, x + 7, lblY, 0f, 0f, 68, 13 , 128, 16);
        } else {
            guiGraphics.blit(LBL_CANT_DEPLOY, x + 7, lblY, 0f, 0f, 68, 13 , 128, 16);
        }

       
    }


   private void renderReconstructPopup(GuiGraphics guiGraphics, int mx, int my) {
       // This shift is not pushed and popped, so it also applies to the widgets drawn at the end
       // of this method.
       guiGraphics.pose().translate(0, 0, 100);
       int w = 153; int h = 72;
       // The 153 by 72 panel is centred on the whole window rather than on guiLeft/guiTop.
       int x = (width - w) / 2;
       int y = (height - h) / 2;

       guiGraphics.blit(BTN_POPUP_BG, x, y, 0, 0, w, h,256,256);
       
       long remaining = selectedContract.getReconstructionEnd() - this.player.level().getGameTime();
       // Converts remaining ticks to hours (/20 /60 /60) and charges 150 minus 70 times the
       // fraction of an hour already gone. Example: 0.5 hours left gives 150 - 35 = 115, almost
       // none left gives 80, exactly one hour gives 150, and more than an hour rises above 150.
       int cost = 150 - (int)(70 * (1f - ((remaining / 20f) /60) /60) ); 
       
       guiGraphics.drawString(
        this.font,
        Component.literal("skip reconstruction?").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)),
        x + 39, y + 12, 0xFFFFFF, false);

       guiGraphics.drawString(
        this.font,
        Component.literal("costs ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))
                          .append(Component.literal(cost + "").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE)))
                          .append(Component.literal(" coins").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))),
       x + 50, y + 31, 0xFFFFFF, false);

       // Widgets are drawn after the panel so the yes/no buttons appear on top of it.
       super.renderWidgets(guiGraphics, mx, my, 0);
   }
   
   private void renderReturnForSoulsPopup(GuiGraphics guiGraphics, int mx, int my) {
       // Same unpushed forward shift and centred panel as the reconstruct popup.
       guiGraphics.pose().translate(0, 0, 100);
       int w = 153; int h = 72;
       int x = (width - w) / 2;
       int y = (height - h) / 2;

       guiGraphics.blit(BTN_POPUP_BG, x, y, 0, 0, w, h,256,256);
       
       // Souls offered are the contract's evolution times the soul amount for the hero's quality;
       // for example, evolution 4 with a soul amount of 5 gives 20.
       int cost = selectedContract.getEvolution() * hero.quality().getSoulAmount();
       
       guiGraphics.drawString(
        this.font,
        Component.literal("are you sure you want to trade").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)),
        x + 22, y + 12, 0xFFFFFF, false);

       guiGraphics.drawString(
        this.font,
        Component.literal("this character back to ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))
                          .append(Component.literal("rimuru").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_PASTEL_BLUE))),
       x + 23, y + 22, 0xFFFFFF, false);

       guiGraphics.drawString(
        this.font,
        Component.literal(" for ").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))
                          .append(Component.literal(cost + "").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_BLUE)))
                          .append(Component.literal(" souls?").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY))),
       x + 50, y + 32, 0xFFFFFF, false);

       super.renderWidgets(guiGraphics, mx, my, 0);
   }
   
   @Override
   public void onClose() {
        // Returns to the parent screen rather than closing the GUI; a null parent makes setScreen
        // close the GUI.
        this.minecraft.setScreen(parent);
    }

    @Override
    public void updatePlayerInfo(PlayerGachaInfo newInfo) {
        // Stores the new info, rebuilds the contract list (keeping the selection by UUID if it
        // still exists) and then the widgets, so buttons reflect new deploy or death state.
        this.playerInfo = newInfo;
        this.setupContracts(newInfo.getCharacterContracts());
        rebuildButtons();
        // Forwards the update so a parent that also shows player info stays in step.
        if (parent instanceof IPlayerInfoGUI parentGUI) {
            parentGUI.updatePlayerInfo(newInfo);
        }
    }
}
