/*
 * Adds a targeting toggle button to the humanoid main screen for gacha characters, shown only when
 * the shared targeting config's target mode is 3. The background pass draws the button, the
 * tooltip pass shows a hint while the cursor is over it, and the click hook sends a settings
 * packet with the entity id. All three hooks compute the same rectangle from the screen centre
 * plus the fixed offsets and size constants, so changing a constant moves the drawing and the hit
 * box together. The font is captured at construction because the tooltip hook needs it.
 */
package com.quateto.mixin.tensura.client.screen;

import com.quateto.entity.GachaCharacterEntity;
import com.quateto.network.packets.c2s.CharacterUpdateSettingsC2SPacket;

import dev.architectury.networking.NetworkManager;

import io.github.manasmods.tensura.client.screen.HumanoidMainScreen;
import io.github.manasmods.tensura.entity.template.TensuraHumanoidEntity;
import io.github.manasmods.tensura.menu.HumanoidMainMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HumanoidMainScreen.class)
public class MixinHumanoidMainScreen {
    @Shadow(remap = false) @Final
    private TensuraHumanoidEntity humanoid;

    /**
     * Assigned at the end of construction from the client's font; read only by the tooltip hook.
     */
    protected Font font;

    /**
     * Sprite sheet 24 wide and 42 high holding two 21-pixel-high states stacked vertically.
     */
    @Unique
    private static final ResourceLocation TARGETING_TOGGLE = ResourceLocation.fromNamespaceAndPath("beyond_gacha_c", "textures/gui/tr_integration/toggle_targeting.png");
    /**
     * Offsets from the screen centre to the button's top-left corner; together with the 24 by 21
     * size they form the hit box shared by all three hooks.
     */
    private static final int baseX = 60;
    private static final int baseY = -106;
    private static final int assetWidth = 24;
    private static final int assetHeight = 21;

    @Inject(method = "<init>(Lio/github/manasmods/tensura/menu/HumanoidMainMenu;Lnet/minecraft/world/entity/player/Inventory;Lio/github/manasmods/tensura/entity/template/TensuraHumanoidEntity;)V",
            at = @At(value = "RETURN"))
    void initFont(HumanoidMainMenu menu, Inventory playerInventory, TensuraHumanoidEntity humanoid, CallbackInfo ci) {
        this.font = Minecraft.getInstance().font;
    }

    @Inject(method = "renderBg(Lnet/minecraft/client/gui/GuiGraphics;FII)V",
            at = @At(value = "RETURN"), remap = true)
    private void renderTargetingToggle(GuiGraphics guiGraphics, float f, int mouseX, int mouseY, CallbackInfo callbackInfo) {
        if ((Object) this instanceof HumanoidMainScreen screen) {
            if (this.humanoid instanceof GachaCharacterEntity gachaCharacterEntity) {
                // Only target mode 3 shows the toggle; any other mode draws nothing and skips the
                // tooltip and click handling.
                if (GachaCharacterEntity.BASE_CONFIG.targeting.targetMode != 3)
                    return;

                int centerX = screen.width / 2;
                int centerY = screen.height / 2;

                boolean limitedTargeting = gachaCharacterEntity.isLimitedTargeting();

                // Picks the sprite row by texture v offset: 21 for limited targeting, 0 otherwise.
                // Example: a 400 by 300 screen has centre (200, 150), so the button is drawn at
                // (260, 44).
                guiGraphics.blit(TARGETING_TOGGLE,
                        centerX + baseX,
                        centerY + baseY,
                        0, limitedTargeting ? 21 : 0, assetWidth, assetHeight, 24, 42);
            }
        }
    }

    @Inject(method = "renderTooltip(Lnet/minecraft/client/gui/GuiGraphics;II)V",
            at = @At(value = "RETURN"), remap = true)
    private void renderTargetingToggleTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY, CallbackInfo ci) {
        if ((Object) this instanceof HumanoidMainScreen screen) {
            if (this.humanoid instanceof GachaCharacterEntity) {
                if (GachaCharacterEntity.BASE_CONFIG.targeting.targetMode != 3)
                    return;

                int centerX = screen.width / 2;
                int centerY = screen.height / 2;

                // Half-open ranges: x from centerX+60 inclusive to centerX+84 exclusive, y from
                // centerY-106 inclusive to centerY-85 exclusive.
                boolean hovered = mouseX >= centerX + baseX && mouseX < centerX + baseX + assetWidth &&
                                  mouseY >= centerY + baseY && mouseY < centerY + baseY + assetHeight;

                if (hovered) {
                    // The tooltip position is the mouse position minus the screen's leftPos and
                    // topPos, so it is relative to the container's origin rather than the
                    // window's.
                    guiGraphics.renderTooltip(this.font,
                            Component.translatable("tooltip.beyond_gacha_c.humanoid_menu.toggle_targeting"),
                            mouseX - screen.leftPos, mouseY - screen.topPos);
                }
            }
        }
    }

    /**
     * Runs after the screen's own click handling and leaves its returned result as it was, so the
     * click is still processed by the rest of the screen.
     */
    @Inject(method = "mouseClicked(DDI)Z",
            at = @At(value = "RETURN"), remap = true)
    private void handleTargetingToggleClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof HumanoidMainScreen screen) {
            if (this.humanoid instanceof GachaCharacterEntity) {
                if (GachaCharacterEntity.BASE_CONFIG.targeting.targetMode != 3)
                    return;

                int centerX = screen.width / 2;
                int centerY = screen.height / 2;

                boolean hovered = mouseX >= centerX + baseX && mouseX < centerX + baseX + assetWidth &&
                                  mouseY >= centerY + baseY && mouseY < centerY + baseY + assetHeight;

                // Only the left button, index 0, sends the packet, and the packet carries just the
                // entity id.
                if (hovered && button == 0) {
                    NetworkManager.sendToServer(new CharacterUpdateSettingsC2SPacket(this.humanoid.getId()));
                }
            }
        }
    }
}
