// Stand-in for net.minecraft.nbt.ListTag.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    // Element type id, 0 while the list is empty (as in NBT).
    byte getElementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    private void check(Tag tag) {
        if (tag == null || (!list.isEmpty() && tag.getId() != getElementType())) {
            throw new UnsupportedOperationException("Trying to add tag of type " + (tag == null ? "null" : tag.getId())
                    + " to list of " + getElementType());
        }
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        // Only lists of two or more tags are type-checked, so a single-element list accepts any
        // replacement, even null; Minecraft checks the type on every set.
        if (list.size() > 1) {
            check(tag);
        }
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(t -> copy.list.add(t.copy()));
        return copy;
    }

    @Override
    public String getAsString() {
        return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
