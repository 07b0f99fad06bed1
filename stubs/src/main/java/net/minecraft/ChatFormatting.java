// Stand-in for net.minecraft.ChatFormatting.
package net.minecraft;

/**
 * Holds only a few of Minecraft's formatting constants.
 */
public enum ChatFormatting {
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public boolean isFormat() {
        return color == null;
    }

    public Integer getColor() {
        return color;
    }
}
