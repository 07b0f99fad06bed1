// Stand-in for net.minecraft.nbt.NbtIo.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

// Binary NBT: gzip files hold a named root compound; network tags are unnamed.
public class NbtIo {
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(
                new BufferedInputStream(new GZIPInputStream(Files.newInputStream(path))))) {
            byte id = in.readByte();
            if (id != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a named compound tag");
            }
            in.readUTF();
            return (CompoundTag) readPayload(in, id, accounter);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(
                new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(path))))) {
            out.writeByte(tag.getId());
            out.writeUTF("");
            writePayload(out, tag);
        }
    }

    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        writePayload(out, tag);
    }

    public static Tag readAnyTag(DataInput in, NbtAccounter accounter) throws IOException {
        // An id of 0 falls to the default branch of readPayload and throws an IOException;
        // Minecraft returns the end tag for it.
        return readPayload(in, in.readByte(), accounter);
    }

    private static void writePayload(DataOutput out, Tag tag) throws IOException {
        switch (tag) {
            case ByteTag b -> out.writeByte(b.getAsByte());
            case ShortTag s -> out.writeShort(s.getAsInt());
            case IntTag i -> out.writeInt(i.getAsInt());
            case LongTag l -> out.writeLong(l.getAsLong());
            case FloatTag f -> out.writeFloat(f.getAsFloat());
            case DoubleTag d -> out.writeDouble(d.getAsDouble());
            case StringTag s -> out.writeUTF(s.getAsString());
            case IntArrayTag a -> {
                out.writeInt(a.getAsIntArray().length);
                for (int v : a.getAsIntArray()) {
                    out.writeInt(v);
                }
            }
            case ListTag list -> {
                out.writeByte(list.getElementType());
                out.writeInt(list.size());
                for (Tag t : list) {
                    writePayload(out, t);
                }
            }
            case CompoundTag c -> {
                for (String key : c.getAllKeys()) {
                    Tag child = c.get(key);
                    out.writeByte(child.getId());
                    out.writeUTF(key);
                    writePayload(out, child);
                }
                out.writeByte(0);
            }
            // Tag classes with no case above, such as byte and long arrays, throw here, whereas
            // Minecraft writes every tag type.
            default -> throw new IOException("Unsupported tag " + tag);
        }
    }

    private static Tag readPayload(DataInput in, int id, NbtAccounter accounter) throws IOException {
        switch (id) {
            case Tag.TAG_BYTE:
                accounter.accountBytes(9);
                return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT:
                accounter.accountBytes(10);
                return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT:
                accounter.accountBytes(12);
                return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG:
                accounter.accountBytes(16);
                return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT:
                accounter.accountBytes(12);
                return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE:
                accounter.accountBytes(16);
                return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: {
                String s = in.readUTF();
                accounter.accountBytes(36 + 2L * s.length());
                return StringTag.valueOf(s);
            }
            case Tag.TAG_INT_ARRAY: {
                int length = in.readInt();
                accounter.accountBytes(24 + 4L * length);
                int[] data = new int[length];
                for (int i = 0; i < length; i++) {
                    data[i] = in.readInt();
                }
                return new IntArrayTag(data);
            }
            case Tag.TAG_LIST: {
                int type = in.readByte();
                int size = in.readInt();
                accounter.accountBytes(37 + 4L * size);
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(in, type, accounter));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                accounter.accountBytes(48);
                CompoundTag compound = new CompoundTag();
                for (int type = in.readByte(); type != 0; type = in.readByte()) {
                    String key = in.readUTF();
                    accounter.accountBytes(36 + 2L * key.length());
                    compound.put(key, readPayload(in, type, accounter));
                }
                return compound;
            }
            // Byte and long array ids, like any other id without a case, throw here, though
            // Minecraft reads them.
            default:
                throw new IOException("Unknown or unsupported tag type " + id);
        }
    }
}
