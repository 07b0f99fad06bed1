// Stand-in for net.minecraft.nbt.ShortTag.
package net.minecraft.nbt;

/**
 * Each call allocates a new tag, whereas the game returns cached instances for small values.
 */
public class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) {
        this.value = value;
    }

    public static ShortTag valueOf(short value) {
        return new ShortTag(value);
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public byte getId() {
        return TAG_SHORT;
    }

    @Override
    public String getAsString() {
        return value + "s";
    }
}
