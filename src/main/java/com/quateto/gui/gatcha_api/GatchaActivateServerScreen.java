/*
 * Form that collects a server name, a password and an admin token, then sends them together in a
 * GatchaActivateSubmitC2SPacket. init places the widgets inside a centred 240 by 195 box. render
 * redraws the box, title, field labels and status line at offsets that mirror init, so any layout
 * change must be made in both. submit either sets a red status message or sends the packet and
 * closes.
 */
package com.quateto.gui.gatcha_api;

import com.quateto.network.packets.c2s.GatchaActivateSubmitC2SPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * 伺服器註冊介面
 * 允許管理員輸入伺服器名稱、密碼與管理令牌。
 */
public final class GatchaActivateServerScreen extends Screen {
  private static final int BOX_WIDTH = 240;
  private static final int BOX_HEIGHT = 195;

  private EditBox nameBox;
  private EditBox passwordBox;
  private EditBox adminTokenBox;
  private Component status = Component.empty();
  private boolean isPasswordVisible = false;
  private Button togglePassBtn;

  public GatchaActivateServerScreen() {
    super(Component.literal("Gatcha Activation"));
  }

  @Override
  protected void init() {
    int boxLeft = (this.width - BOX_WIDTH) / 2;
    int boxTop = (this.height - BOX_HEIGHT) / 2;
    
    int contentLeft = boxLeft + 15;
    int inputWidth = BOX_WIDTH - 30;
    // With inputWidth 210, halfWidth is (210 - 5) / 2 = 102, giving two 102-wide buttons with a
    // 5-pixel gap (integer division drops one pixel).
    int halfWidth = (inputWidth - 5) / 2;

    // Rows sit at boxTop + 35, + 77 and + 119; render draws each label 10 pixels above these same
    // values.
    int currentY = boxTop + 35;

    // 伺服器名稱
    this.nameBox = new EditBox(this.font, contentLeft, currentY, inputWidth, 20, Component.literal("Name"));
    this.addRenderableWidget(this.nameBox);

    currentY += 42;

    // 連線密碼
    int passBoxWidth = inputWidth - 45;
    this.passwordBox = new EditBox(this.font, contentLeft, currentY, passBoxWidth, 20, Component.literal("New Password"));
    this.passwordBox.setMaxLength(64);
    this.passwordBox.setFormatter((s, i) -> FormattedCharSequence.forward(s, Style.EMPTY.withObfuscated(!isPasswordVisible)));
    this.addRenderableWidget(this.passwordBox);

    this.togglePassBtn = Button.builder(Component.literal("Show"), b -> toggleVisibility())
        .bounds(contentLeft + passBoxWidth + 5, currentY, 40, 20)
        .build();
    this.addRenderableWidget(this.togglePassBtn);

    currentY += 42;

    // 管理令牌
    this.adminTokenBox = new EditBox(this.font, contentLeft, currentY, inputWidth, 20, Component.literal("Admin Token"));
    this.adminTokenBox.setMaxLength(128);
    this.addRenderableWidget(this.adminTokenBox);

    // 操作按鈕
    int buttonY = boxTop + BOX_HEIGHT - 30;
    this.addRenderableWidget(Button.builder(Component.literal("Submit"), button -> submit())
        .bounds(contentLeft, buttonY, halfWidth, 20)
        .build());

    this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> this.onClose())
        .bounds(contentLeft + halfWidth + 5, buttonY, halfWidth, 20)
        .build());

    setInitialFocus(this.nameBox);
  }

  private void toggleVisibility() {
    this.isPasswordVisible = !this.isPasswordVisible;
    this.togglePassBtn.setMessage(Component.literal(this.isPasswordVisible ? "Hide" : "Show"));
  }

  private void submit() {
    // Name and token are trimmed, but the password is sent exactly as typed. A whitespace-only
    // field counts as empty and stops submission without closing.
    String name = this.nameBox.getValue().trim();
    String password = this.passwordBox.getValue();
    String adminToken = this.adminTokenBox.getValue().trim();

    if (name.isBlank() || password.isBlank() || adminToken.isBlank()) {
      this.status = Component.literal("All fields are required.").withStyle(ChatFormatting.RED);
      return;
    }

    GatchaActivateSubmitC2SPacket.send(name, password, adminToken);
    this.onClose();
  }

  /**
   * Left empty because render calls super.renderBackground itself before drawing the box.
   * super.render also invokes renderBackground, and without this override it would paint over the
   * box.
   */
  @Override
  public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    // 背景在 render 中繪製
  }

  @Override
  public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

    int boxLeft = (this.width - BOX_WIDTH) / 2;
    int boxTop = (this.height - BOX_HEIGHT) / 2;
    int centerX = this.width / 2;
    int colorBg = 0xD0000000;
    int colorBorder = 0xFFFFFFFF;

    // 繪製視窗
    guiGraphics.fill(boxLeft, boxTop, boxLeft + BOX_WIDTH, boxTop + BOX_HEIGHT, colorBg);
    guiGraphics.fill(boxLeft, boxTop, boxLeft + BOX_WIDTH, boxTop + 1, colorBorder);
    guiGraphics.fill(boxLeft, boxTop + BOX_HEIGHT - 1, boxLeft + BOX_WIDTH, boxTop + BOX_HEIGHT, colorBorder);

    // 標題
    guiGraphics.drawCenteredString(this.font, this.title, centerX, boxTop + 10, 0xFFFFFF);

    int labelX = boxLeft + 15;
    int startY = boxTop + 35;

    // 繪製標籤
    guiGraphics.drawString(this.font, Component.literal("Server Name"), labelX, startY - 10, 0xAFAFAF, false);
    
    int passY = startY + 42;
    guiGraphics.drawString(this.font, Component.literal("New Password"), labelX, passY - 10, 0xAFAFAF, false);
    
    int tokenY = passY + 42;
    guiGraphics.drawString(this.font, Component.literal("Admin Token"), labelX, tokenY - 10, 0xAFAFAF, false);

    // status starts empty, so nothing shows here until submit rejects an empty field.
    if (!this.status.getString().isBlank()) {
      guiGraphics.drawCenteredString(this.font, this.status, centerX, boxTop + BOX_HEIGHT - 45, 0xFF5555);
    }

    super.render(guiGraphics, mouseX, mouseY, partialTick);
  }
}
