/*
 * A scrollable list of contract cards, filled by decoding the "contracts" list in an NBT tag with
 * ClientContract's codec. Each entry draws its contract image. Clicking an entry makes the open
 * MainGuiScreen switch its background to a location derived from the contract id. The list draws
 * no header, background, separators or narration. Its rows are shifted up 4 pixels, and the
 * scrollbar sits just right of the rows.
 */
package com.quateto.gui.component.contract;

import com.mojang.datafixers.util.Pair;
import com.quateto.BeyondGachaC;
import com.quateto.database.contracts.ClientContract;
import com.quateto.gui.gacha.MainGuiScreen;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * List of the contracts
 */
public class ContractList extends AbstractSelectionList<ContractList.ContractEntry> {
    public ContractList(Minecraft minecraft, int width, int height, int x, int y, int itemHeight) {
        // The parent constructor takes no x, so it is set separately afterwards.
        super(minecraft, width, height, y, itemHeight);
        this.setX(x);
        this.setRenderHeader(false, 0);
    }

    @Override
    protected void renderSelection(@NotNull GuiGraphics guiGraphics, int top, int width, int height, int outerColor, int innerColor) {
        // Example: x 10 and width 100 give row width 92, so the outline spans 8 to 104. The inner
        // fill is inset by 1, which leaves a 1-pixel outer-color border.
        int left = this.getX() - 2;
        int right = this.getX() + this.getRowWidth() + 2;
        guiGraphics.fill(left, top - 2, right, top + height + 2, outerColor);
        guiGraphics.fill(left + 1, top - 1, right - 1, top + height + 1, innerColor);
    }

    /**
     * Left empty so no default background is drawn.
     */
    protected void renderListBackground(GuiGraphics guiGraphics) {
    }

    protected void renderListSeparators(GuiGraphics guiGraphics) {
    }

    public int getRowLeft() {
        return this.getX();
    }

    public int getRowWidth() {
        // Rows are 8 pixels narrower than the list, which leaves room for the scrollbar.
        return this.getWidth() - 8;
    }

    @Override
    protected int getRowTop(int index) {
        return super.getRowTop(index) - 4;
    }

    private int getRealRowLeft() {
        return this.getX();
    }

    private int getRealRowRight() {
        return this.getRealRowLeft() + this.getRowWidth();
    }

    protected int getScrollbarPosition() {
        // Two pixels past the rows, at x + width - 6.
        return this.getRealRowRight() + 2;
    }

    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
    }


    /**
     * Fill list of the contracts
     *
     * @param data tag holding the "contracts" list
     */
    public void fillContractList(@NotNull CompoundTag data) {
        // Decoded entries are appended to whatever the list already holds. On a decode error a
        // warning is logged, and any partial result is still added.
        ClientContract.CODEC.listOf()
                .decode(NbtOps.INSTANCE, data.get("contracts"))
                .resultOrPartial(s -> BeyondGachaC.LOGGER.warn("Can't read contracts list"))
                .map(Pair::getFirst)
                .ifPresent(contracts -> contracts.forEach(clientContract -> ContractEntry.addContract(this, clientContract)));
    }

    //Real contract widget
    public static class ContractEntry extends AbstractSelectionList.Entry<ContractList.ContractEntry> {
        private final ResourceLocation texture;
        private final ResourceLocation background;

        private final ClientContract clientContract;
        private final ContractList list;

        public ContractEntry(ContractList list, @NotNull ClientContract clientContract) {
            this.list = list;
            this.clientContract = clientContract;

            // Example: id "ns:starter" gives texture path "textures/gui/contracts/starter.png" and
            // background path "starter", both built with BeyondGachaC.rl.
            this.texture = BeyondGachaC.rl("textures/gui/contracts/" + clientContract.id().getPath() + ".png");
            this.background = BeyondGachaC.rl(clientContract.id().getPath());
        }

        @Override
        public void render(@NotNull GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            // The whole 128x64 texture is stretched into the row, inset 1 pixel on the left and 2
            // on the top, with size width-2 by height-3.
            guiGraphics.blit(texture, left + 1, top + 2, width - 2, height - 3, 0, 0, 128, 64, 128, 64);
        }

        public ClientContract getContract() {
            return clientContract;
        }

        public ResourceLocation getBackground() {
            return background;
        }

        public String getName() {
            return clientContract.id().getPath();
        }

        public boolean isFocused() {
            return this.list.getFocused() == this;
        }

        public boolean isMouseOver(double mouseX, double mouseY) {
            // Uses the list's hit test, so only the entry under the cursor reports true.
            return Objects.equals(this.list.getEntryAtPosition(mouseX, mouseY), this);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // The background changes only when the current screen is a MainGuiScreen. The click is
            // reported as handled in every case.
            Minecraft mc = Minecraft.getInstance();
            Screen gui = mc.screen;
            if (gui instanceof MainGuiScreen mainGacha) {
                mainGacha.setBackground(background);
            }

            return true;
        }

        public static void addContract(@NotNull ContractList list, ClientContract clientContract) {
            list.addEntry(new ContractEntry(list, clientContract));
        }
    }
}
