// Stand-in for net.minecraft.network.chat.FormattedText.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
