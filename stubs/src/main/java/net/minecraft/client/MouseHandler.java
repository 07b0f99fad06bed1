// Stand-in for net.minecraft.client.MouseHandler.
package net.minecraft.client;

public class MouseHandler {
    private boolean leftPressed;

    public boolean isLeftPressed() {
        // Always false here, because nothing sets the field.
        return leftPressed;
    }
}
