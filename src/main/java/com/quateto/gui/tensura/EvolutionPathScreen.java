/*
 * Shows a hero's ten-step evolution path as a board of diamond-shaped nodes laid out in a snake:
 * three nodes on the bottom row going right, three on the middle row going left, and four on the
 * top row going right. renderBackground and mouseClicked walk the same three loops with the same
 * coordinates, and both use isInRhombus for hit testing, so node positions must be changed in both
 * places together. Each node shows the icon from getSkillForLevel and a hover tooltip from
 * getEvoDesc for its one-based level. Only the node whose index equals the stored level opens
 * EvolutionScreen. Player info updates are stored here and passed back up to the parent screen.
 */
package com.quateto.gui.tensura;

import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.contracts.Hero;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.gui.component.MainGuiButton;
import com.quateto.gui.gacha.MainGuiScreen;
import com.quateto.utils.GuiTooltipUtils;

import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;
import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import io.github.manasmods.tensura.registry.battlewill.MeleeArts;
import io.github.manasmods.tensura.registry.battlewill.ProjectileArts;
import io.github.manasmods.tensura.registry.battlewill.UtilityArts;
import io.github.manasmods.tensura.registry.magic.AspectualMagics;
import io.github.manasmods.tensura.registry.magic.SummoningMagics;
import io.github.manasmods.tensura.registry.skill.CommonSkills;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;
import io.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public class EvolutionPathScreen extends SimpleScreen implements IPlayerInfoGUI {
    public static final Component TITLE = Component.translatable("beyond_gacha_c.gui.tensura.main_menu");
    public static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/gui/components/evopath/frame");
    public static final ResourceLocation BAR = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/gui/components/evopath/graybar.png");
    private static final ResourceLocation BTN_BACK = BeyondGachaC.rl("textures/gui/components/character/buttons/arrow_back");
    private final Screen parent;
    private final Hero hero;
    /**
     * Evolution progress out of 10; it picks the frame texture, the header count and the single
     * clickable node.
     */
    private final int level;
    /**
     * Not final because updatePlayerInfo replaces it; whatever value is current is what a node
     * click passes to EvolutionScreen.
     */
    private PlayerGachaInfo playerInfo;
    private List<CharacterContract> allContracts;

    public EvolutionPathScreen(Screen parent, Hero hero, int level, List<CharacterContract> allContracts, PlayerGachaInfo playerInfo) {
        super(TITLE, 256, 163);
        this.parent = parent;
        this.hero = hero;
        this.playerInfo = playerInfo;
        this.allContracts = allContracts;
        this.level = level;
    }

    @Override
    protected void init() {
        super.init();
        // The return button in the tab strip hands off to ScreenHelper.openScreen(4) with a click
        // sound, rather than going back to parent as the lower back button does.
        SimpleButton returnButton = new SimpleButton(guiLeft + 5, guiTop + 28, 18, 10, null, null, Component.translatable("tooltip.tensura.return"), (self) -> ScreenHelper.clicked(SoundEvents.UI_BUTTON_CLICK, () -> ScreenHelper.openScreen(4)));
        // Tabs come from ScreenHelper, positioned relative to guiLeft and guiTop, and are
        // registered as widgets so they render and receive clicks.
        List<SimpleButton> tabs = ScreenHelper.getMenuTabs(0, guiLeft, guiTop);
        tabs.forEach((tab) -> {
            this.addRenderableWidget(tab);
        });

        this.addRenderableWidget(returnButton);
        // The lower-left arrow uses the same texture for both button states and calls onClose,
        // which returns to parent.
        this.addRenderableWidget(MainGuiButton.builder(b -> onClose())
                .pos(guiLeft + 5, guiTop + 145)
                .size(18,10)
                .setUVSize(18, 10)
                .setTextureXYSize(18, 10)
                .setTextures(new MainGuiButton.ButtonTexture(BTN_BACK.withSuffix(".png"), BTN_BACK.withSuffix(".png")))
                .build());
    }

    /**
     * Tests a diamond centred 20 pixels right of xLeft at height yLeft, so xLeft is the node's
     * left tip rather than its centre. It compares Manhattan distance against a half-diagonal of
     * 20. For example, a mouse at xLeft+30, yLeft+8 gives 10+8=18 and hits, while a mouse at
     * xLeft+35, yLeft+10 gives 15+10=25 and misses.
     */
    public boolean isInRhombus(int mouseX, int mouseY, int xLeft, int yLeft) {
        int centerX = xLeft + 20;
        int centerY = yLeft;

        int dx = Math.abs(mouseX - centerX);
        int dy = Math.abs(mouseY - centerY);

        int halfDiagonal = 20;

        return (dx + dy) <= halfDiagonal;
    }

    /**
     * Builds two translatable lines, a name in the golden font and a description in the light-gray
     * font, from keys derived from the hero id path. For path shion and level 3, the keys are
     * evopath.shion.lvl3.name and evopath.shion.lvl3.desc.
     */
    public List<Component> getEvoDesc(int level) {
        List<Component> components = new ArrayList<>();
        String tooltipBase = "evopath." + hero.id().getPath().toLowerCase(Locale.ROOT) + ".lvl" + level + ".";
        components.add(Component.translatable(tooltipBase + "name").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_GOLDEN)));
        components.add(Component.translatable(tooltipBase + "desc").withStyle(Style.EMPTY.withFont(MainGuiScreen.FONT_TENSURA_LIGHT_GRAY)));
        return components;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Bottom row: nodes 0 to 2 sit at guiTop+135, starting at guiLeft+35 and stepping 42
        // pixels right.
        int x = guiLeft + 35;
        int y = guiTop + 135;
        for(int i = 0; i < 3; i++) {
            // A node opens EvolutionScreen only when it is hovered and its index equals level,
            // which is the node showing level+1's skill. The new screen receives this screen's
            // parent, not this screen.
            if(isInRhombus((int) mouseX, (int) mouseY, x, y) && i == level) {
                minecraft.setScreen(new EvolutionScreen(this.parent, this.hero, this.allContracts, this.playerInfo));
            }
            x += 42;
        }
        // The middle row runs right to left, so the path turns back like a snake: node 3 starts at
        // guiLeft+140 and node 5 ends at guiLeft+56.
        x = guiLeft + 56 + 84;
        y = guiTop + 100;
        for(int i = 3; i < 6; i++) {
            if(isInRhombus((int) mouseX, (int) mouseY, x, y) && i == level) {
                minecraft.setScreen(new EvolutionScreen(this.parent, this.hero, this.allContracts, this.playerInfo));
            }
            x -= 42;
        }
        // Top row: nodes 6 to 9 start again at guiLeft+35, four nodes where the other rows have
        // three.
        x = guiLeft + 35;
        y = guiTop + 65;
        for(int i = 6; i < 10; i++) {
            if(isInRhombus((int) mouseX, (int) mouseY, x, y) && i == level) {
                minecraft.setScreen(new EvolutionScreen(this.parent, this.hero, this.allContracts, this.playerInfo));
            }
            x += 42;
        }

        // The superclass call runs whether or not a node was hit, which is how the tabs and
        // buttons receive clicks.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The frame image is chosen by appending level+1 to the frame path, so level 3 draws
        // frame4.png; a texture must exist for every level this screen is opened with.
        graphics.blit(BACKGROUND.withSuffix(level + 1 + ".png"), this.guiLeft, this.guiTop, 0, 0, this.imageWidth, this.imageHeight);
        graphics.drawString(this.font, TITLE, guiLeft + 105, guiTop + 10, 0xFFFFFF);


        // The grey header bar is drawn at its full 227x13 texture size.
        graphics.blit(BAR, guiLeft + 3, guiTop + 25, 0.0F, 0.0F, 227, 13, 227, 13);

        graphics.pose().pushPose();
        //shrink the progress header to 90%
        graphics.pose().scale(0.9F, 0.9F, 1.0F);
        // The header counts level out of a fixed 10, matching the ten nodes below.
        Component title = Component.literal("EVOLUTION PROGRESS " + level + "/" + "10");
        // Coordinates are divided by 0.9 because the pose is scaled by 0.9, so the text lands at
        // its unscaled position, horizontally centred on guiLeft-2 plus half the image width, at
        // guiTop+28. The final false turns off the text shadow.
        graphics.drawString(this.font, title, (int) ((guiLeft - 2 + (float) this.imageWidth / 2 - (float) this.font.width(title) / 2) / 0.9F), (int) ((guiTop + 28) / 0.9F), -16777216, false);
        // Popping restores full scale before widgets and icons are drawn.
        graphics.pose().popPose();
        // Widgets are drawn here, inside the background pass, so the node icons and tooltips below
        // paint over them.
        super.renderWidgets(graphics, mouseX, mouseY, partialTick);
        ScreenHelper.renderTabIcon(graphics, this, 4, guiLeft, guiTop, mouseX, mouseY);

        // Each icon is blitted at x+13, y-7 with size 14, spanning x+13 to x+27 and y-7 to y+7,
        // which centres it on the rhombus centre (x+20, y). Node i shows level i+1, so the three
        // loops cover levels 1 to 10.
        int x = guiLeft + 35;
        int y = guiTop + 135;
        for(int i = 0; i < 3; i++) {
            graphics.blit(getSkillForLevel(i + 1).getSkillIcon(), x + 13, y - 7, 0.0F, 0.0F, 14, 14, 14, 14);
            if(isInRhombus(mouseX, mouseY, x, y)) {
                GuiTooltipUtils.renderTooltip(graphics, this.font, getEvoDesc(i + 1), Optional.empty(), mouseX, mouseY);
            }
            x += 42;
        }
        x = guiLeft + 56 + 84;
        y = guiTop + 100;
        // This uses the same right-to-left layout as mouseClicked; a change to either must be
        // matched in the other.
        for(int i = 3; i < 6; i++) {
            graphics.blit(getSkillForLevel(i + 1).getSkillIcon(), x + 13, y - 7, 0.0F, 0.0F, 14, 14, 14, 14);
            if(isInRhombus(mouseX, mouseY, x, y)) {
                GuiTooltipUtils.renderTooltip(graphics, this.font, getEvoDesc(i + 1), Optional.empty(), mouseX, mouseY);
            }
            x -= 42;
        }
        x = guiLeft + 35;
        y = guiTop + 65;
        for(int i = 6; i < 10; i++) {
            graphics.blit(getSkillForLevel(i + 1).getSkillIcon(), x + 13, y - 7, 0.0F, 0.0F, 14, 14, 14, 14);
            if(isInRhombus(mouseX, mouseY, x, y)) {
                GuiTooltipUtils.renderTooltip(graphics, this.font, getEvoDesc(i + 1), Optional.empty(), mouseX, mouseY);
            }
            x += 42;
        }
    }

    /**
     * Matches the hero id path exactly and case-sensitively, unlike the lowercased keys in
     * getEvoDesc. Levels 2 to 10 map to a registered skill, art or magic. Level 1, any other
     * number, and any hero not listed fall back to the aura sword art.
     */
    public TensuraSkill getSkillForLevel(int level) {
        if(hero.id().getPath().equals("benimaru")) {
            return switch (level) {
                case 2 -> ExtraSkills.FLAME_MANIPULATION.get();
                case 3 -> ProjectileArts.OGRE_FLAME.get();
                case 4 -> ExtraSkills.SPATIAL_MOTION.get();
                case 5 -> ExtraSkills.SPATIAL_MANIPULATION.get();
                case 6 -> UtilityArts.HAZE.get();
                case 7 -> ExtraSkills.SAGE.get();
                case 8 -> ExtraSkills.MANA_MANIPULATION.get();
                case 9 -> ExtraSkills.FLAME_DOMINATION.get();
                case 10 -> UniqueSkills.COMMANDER.get();
                default -> MeleeArts.AURA_SWORD.get();
            };
        } else if(hero.id().getPath().equals("shion")) {
            return switch (level) {
                case 2 -> UtilityArts.BATTLEWILL.get();
                case 3 -> IntrinsicSkills.OGRE_BERSERKER.get();
                case 4 -> ExtraSkills.ALL_SEEING_EYE.get();
                case 5 -> UniqueSkills.DIVINE_BERSERKER.get();
                case 6 -> ExtraSkills.MORTAL_FEAR.get();
                case 7 -> MeleeArts.HEAVY_SLASH.get();
                case 8 -> UtilityArts.VIOLENT_BREAK.get();
                case 9 -> ExtraSkills.LAW_MANIPULATION.get();
                case 10 -> UniqueSkills.COOK.get();
                default -> MeleeArts.AURA_SWORD.get();
            };
        } else if(hero.id().getPath().equals("gabiru")) {
            return switch (level) {
                case 2 -> ExtraSkills.ULTRA_INSTINCT.get();
                case 3 -> ExtraSkills.MANA_MANIPULATION.get();
                case 4 -> ExtraSkills.WATER_MANIPULATION.get();
                case 5 -> IntrinsicSkills.FLAME_BREATH.get();
                case 6 -> CommonSkills.HYDRAULIC_PROPULSION.get();
                case 7 -> IntrinsicSkills.WATER_TRANSFORM.get();
                case 8 -> ExtraSkills.MAGIC_WATER_TRANSFORM.get();
                case 9 -> ExtraSkills.LAW_MANIPULATION.get();
                case 10 -> UniqueSkills.TUNER.get();
                default -> MeleeArts.AURA_SWORD.get();
            };
        } else if(hero.id().getPath().equals("gobta")) {
            return switch (level) {
                case 2 -> ExtraSkills.SAGE.get();
                case 3 -> SummoningMagics.SUMMON_MEDIUM_ELEMENTAL.get();
                case 4 -> ExtraSkills.LIGHTNING_MANIPULATION.get();
                case 5 -> UtilityArts.INSTANT_MOVE.get();
                case 6 -> AspectualMagics.ICE_BREAKER.get();
                case 7 -> ExtraSkills.LIGHTNING_DOMINATION.get();
                case 8 -> AspectualMagics.ICICLE_RAIN.get();
                case 9 -> UtilityArts.FORMHIDE.get();
                case 10 -> CommonSkills.COERCION.get();
                default -> MeleeArts.AURA_SWORD.get();
            };
        } else if(hero.id().getPath().equals("geld_jr")) {
            return switch (level) {
                case 2 -> ExtraSkills.ULTRA_INSTINCT.get();
                case 3 -> ExtraSkills.EARTH_MANIPULATION.get();
                case 4 -> UtilityArts.DIAMOND_PATH.get();
                case 5 -> UniqueSkills.GOURMET.get();
                case 6 -> AspectualMagics.FULL_RECOVERY.get();
                case 7 -> IntrinsicSkills.EARTH_TRANSFORM.get();
                case 8 -> ExtraSkills.MAGIC_EARTH_TRANSFORM.get();
                case 9 -> ExtraSkills.MULTILAYER_BARRIER.get();
                case 10 -> UniqueSkills.GUARDIAN.get();
                default -> MeleeArts.AURA_SWORD.get();
            };
        }
        else if(hero.id().getPath().equals("ranga")) {
            return switch (level) {
                case 2 -> ExtraSkills.WIND_MANIPULATION.get();
                case 3 -> ExtraSkills.ULTRA_INSTINCT.get();
                case 4 -> ExtraSkills.SOUND_MANIPULATION.get();
                case 5 -> ExtraSkills.SPATIAL_MOTION.get();
                case 6 -> ExtraSkills.LIGHTNING_DOMINATION.get();
                case 7 -> ExtraSkills.THOUGHT_ACCELERATION.get();
                case 8 -> ExtraSkills.WEATHER_DOMINATION.get();
                case 9 -> ExtraSkills.MAGIC_WIND_TRANSFORM.get();
                case 10 -> ExtraSkills.GODWOLF_SENSE.get();
                default -> MeleeArts.AURA_SWORD.get();
            };
        }
        // Reached only for hero paths that have no table above.
        return MeleeArts.AURA_SWORD.get();
    }

    @Override
    public void onClose() {
        // Closing returns to the parent screen instead of leaving the GUI.
        minecraft.setScreen(this.parent);
    }

    @Override
    public void updatePlayerInfo(PlayerGachaInfo newInfo) {
        // The new info is stored for later node clicks.
        this.playerInfo = newInfo;

        // Forwarding to a parent that also implements IPlayerInfoGUI lets a chain of such screens
        // all receive the update.
        if (this.parent instanceof IPlayerInfoGUI playerInfoGUI) {
            playerInfoGUI.updatePlayerInfo(newInfo);
        }
    }
}
