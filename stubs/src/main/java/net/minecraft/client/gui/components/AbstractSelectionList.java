// Stand-in for net.minecraft.client.gui.components.AbstractSelectionList.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    protected int headerHeight;
    private final List<E> children = new ArrayList<>();
    @Nullable
    private E selected;
    @Nullable
    private E focused;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    protected void setRenderHeader(boolean renderHeader, int headerHeight) {
        this.headerHeight = renderHeader ? headerHeight : 0;
    }

    public List<E> children() {
        return children;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        entry.list = this;
        return children.size() - 1;
    }

    public E getFirstElement() {
        return children.get(0);
    }

    @Nullable
    public E getSelected() {
        return selected;
    }

    public void setSelected(@Nullable E selected) {
        this.selected = selected;
    }

    @Nullable
    public E getFocused() {
        return focused;
    }

    public void setFocused(@Nullable GuiEventListener listener) {
        if (focused != null) {
            focused.setFocused(false);
        }
        int index = children.indexOf(listener);
        focused = index >= 0 ? children.get(index) : null;
        if (focused != null) {
            focused.setFocused(true);
            setSelected(focused);
        }
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int getRowTop(int index) {
        // No scroll offset is applied, whereas the game subtracts the scroll amount, so rows here
        // never move and a list taller than its area cannot be scrolled.
        return getY() + 4 + headerHeight + index * itemHeight;
    }

    @Nullable
    protected E getEntryAtPosition(double mouseX, double mouseY) {
        int left = getRowLeft();
        if (mouseX < left || mouseX > left + getRowWidth()) {
            return null;
        }
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (mouseY >= top && mouseY < top + itemHeight) {
                return children.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY)) {
            return false;
        }
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (entry != null && entry.mouseClicked(mouseX, mouseY, button)) {
            setFocused(entry);
            return true;
        }
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderListBackground(guiGraphics);
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            E entry = children.get(i);
            int top = getRowTop(i);
            int rowHeight = itemHeight - 4;
            if (entry == selected) {
                // The outer colour is always white here, whereas the game uses grey when the list
                // is not focused.
                renderSelection(guiGraphics, top, getRowWidth(), rowHeight, 0xFFFFFFFF, 0xFF000000);
            }
            entry.render(guiGraphics, i, top, getRowLeft(), getRowWidth(), rowHeight, mouseX, mouseY,
                    Objects.equals(hovered, entry), partialTick);
        }
        renderListSeparators(guiGraphics);
    }

    protected void renderListBackground(GuiGraphics guiGraphics) {
    }

    protected void renderListSeparators(GuiGraphics guiGraphics) {
    }

    protected void renderSelection(GuiGraphics guiGraphics, int top, int width, int height, int outerColor, int innerColor) {
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return Objects.equals(list.getEntryAtPosition(mouseX, mouseY), this);
        }

        @Override
        public void setFocused(boolean focused) {
        }

        @Override
        public boolean isFocused() {
            return list.getFocused() == this;
        }
    }
}
