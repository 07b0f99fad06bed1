// Stand-in for net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    /**
     * The arguments are dropped here; the game keeps them for formatting.
     */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
