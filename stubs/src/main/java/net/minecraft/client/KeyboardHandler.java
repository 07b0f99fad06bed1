// Stand-in for net.minecraft.client.KeyboardHandler.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    public void setClipboard(String text) {
        // The text is only stored here, whereas the game writes it to the system clipboard.
        this.clipboard = text;
    }
}
