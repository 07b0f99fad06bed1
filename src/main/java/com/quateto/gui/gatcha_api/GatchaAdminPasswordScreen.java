/*
 * Single-field prompt that sends an admin password in a GatchaAdminSubmitC2SPacket. init places a
 * password box, a Show/Hide toggle and Confirm/Cancel buttons in a centred 220 by 110 box, and
 * render draws that box again at matching offsets. confirm either shows a red status or sends the
 * password and closes. An Enter that no widget consumed also calls confirm.
 */
package com.quateto.gui.gatcha_api;

import com.quateto.network.packets.c2s.GatchaAdminSubmitC2SPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/**
 * 管理員密碼輸入彈窗。
 */
public final class GatchaAdminPasswordScreen extends Screen {
  private static final int BOX_WIDTH = 220;
  private static final int BOX_HEIGHT = 110;

  private EditBox passwordBox;
  private Component status = Component.empty();
  private boolean isPasswordVisible = false;
  private Button toggleVisibilityBtn;

  public GatchaAdminPasswordScreen() {
    super(Component.literal("Gatcha Admin Session"));
  }

  @Override
  protected void init() {
    int boxLeft = (this.width - BOX_WIDTH) / 2;
    int boxTop = (this.height - BOX_HEIGHT) / 2;

    int contentLeft = boxLeft + 10;
    int inputWidth = 150;
    // Confirm spans boxLeft + 10 to + 108. Cancel is right-aligned from boxLeft + 112 to + 210,
    // keeping the 10-pixel margin on both sides with a 4-pixel gap between them.
    int rightButtonWidth = 98;
    int inputY = boxTop + 40;
    int buttonY = boxTop + BOX_HEIGHT - 30;

    this.passwordBox = new EditBox(this.font, contentLeft, inputY, inputWidth, 20, Component.literal("Password"));
    this.passwordBox.setMaxLength(64);
    this.passwordBox.setFormatter((s, i) -> FormattedCharSequence.forward(s, Style.EMPTY.withObfuscated(!isPasswordVisible)));
    this.addRenderableWidget(this.passwordBox);

    this.toggleVisibilityBtn = Button.builder(Component.literal("Show"), b -> toggleVisibility())
        .bounds(contentLeft + inputWidth + 5, inputY, 45, 20)
        .build();
    this.addRenderableWidget(this.toggleVisibilityBtn);

    this.addRenderableWidget(Button.builder(Component.literal("Confirm"), button -> confirm())
        .bounds(contentLeft, buttonY, rightButtonWidth, 20)
        .build());

    this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> this.onClose())
        .bounds(boxLeft + BOX_WIDTH - 10 - rightButtonWidth, buttonY, rightButtonWidth, 20)
        .build());

    setInitialFocus(this.passwordBox);
  }

  private void toggleVisibility() {
    this.isPasswordVisible = !this.isPasswordVisible;
    this.toggleVisibilityBtn.setMessage(Component.literal(this.isPasswordVisible ? "Hide" : "Show"));
    
    if (isPasswordVisible) {
      // The notice reuses the status line. Showing the password replaces any earlier red error,
      // and hiding it clears the line.
      this.status = Component.literal("Password visible").withStyle(ChatFormatting.YELLOW);
    } else {
      this.status = Component.empty();
    }
  }

  private void confirm() {
    // Nothing is trimmed here; only a blank password is refused.
    String password = this.passwordBox.getValue();
    if (password.isBlank()) {
      this.status = Component.literal("Password is required.").withStyle(ChatFormatting.RED);
      return;
    }

    GatchaAdminSubmitC2SPacket.send(password);
    this.onClose();
  }

  /**
   * Kept empty so that super.render, which calls renderBackground, does not cover the box already
   * drawn in render.
   */
  @Override
  public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    // Handled in render
  }

  @Override
  public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

    int boxLeft = (this.width - BOX_WIDTH) / 2;
    int boxTop = (this.height - BOX_HEIGHT) / 2;
    int centerX = this.width / 2;
    int colorBg = 0xD0000000;
    int colorBorder = 0xFFFFFFFF;

    guiGraphics.fill(boxLeft, boxTop, boxLeft + BOX_WIDTH, boxTop + BOX_HEIGHT, colorBg);
    guiGraphics.fill(boxLeft, boxTop, boxLeft + BOX_WIDTH, boxTop + 1, colorBorder);
    guiGraphics.fill(boxLeft, boxTop + BOX_HEIGHT - 1, boxLeft + BOX_WIDTH, boxTop + BOX_HEIGHT, colorBorder);

    guiGraphics.drawCenteredString(this.font, this.title, centerX, boxTop + 12, 0xFFFFFF);
    guiGraphics.drawString(this.font, Component.literal("Enter Password:"), boxLeft + 10, boxTop + 28, 0xAFAFAF, false);

    if (!this.status.getString().isBlank()) {
      // boxTop + 65 falls between the input row (40 to 60) and the buttons at 80.
      guiGraphics.drawCenteredString(this.font, this.status, centerX, boxTop + 65, 0xFFFFFF);
    }

    super.render(guiGraphics, mouseX, mouseY, partialTick);
  }

  @Override
  public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
    // Widgets and the base screen see the key first, so Escape closes the screen and a focused
    // button handles Enter itself. Only an unconsumed Enter or keypad Enter submits.
    if (super.keyPressed(keyCode, scanCode, modifiers)) {
      return true;
    }
    if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
      confirm();
      return true;
    }
    return false;
  }
}
