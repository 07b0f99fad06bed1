// Stand-in for net.minecraft.network.chat.Style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null);

    private final TextColor color;
    private final Boolean italic;
    private final Boolean obfuscated;
    private final ResourceLocation font;

    private Style(TextColor color, Boolean italic, Boolean obfuscated, ResourceLocation font) {
        this.color = color;
        this.italic = italic;
        this.obfuscated = obfuscated;
        this.font = font;
    }

    public TextColor getColor() {
        return color;
    }

    public ResourceLocation getFont() {
        return font;
    }

    public Style withColor(TextColor color) {
        return new Style(color, italic, obfuscated, font);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(format == null ? null : TextColor.fromLegacyFormat(format));
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, italic, obfuscated, font);
    }

    public Style withObfuscated(Boolean obfuscated) {
        return new Style(color, italic, obfuscated, font);
    }

    public Style withFont(ResourceLocation font) {
        return new Style(color, italic, obfuscated, font);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.ITALIC) {
            return withItalic(true);
        }
        return withColor(format);
    }

    // Fields set on this style win; unset ones come from the other style.
    public Style applyTo(Style other) {
        if (this == EMPTY) {
            return other;
        }
        return new Style(color != null ? color : other.color,
                italic != null ? italic : other.italic,
                obfuscated != null ? obfuscated : other.obfuscated,
                font != null ? font : other.font);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(color, s.color)
                && java.util.Objects.equals(italic, s.italic)
                && java.util.Objects.equals(obfuscated, s.obfuscated)
                && java.util.Objects.equals(font, s.font);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, italic, obfuscated, font);
    }
}
