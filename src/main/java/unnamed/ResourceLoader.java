/*
 * Static entry points for reading packed resources through a shared ResourceReader: raw bytes,
 * images, record readers and animation frame tables. parseSprites decodes a header of bit
 * fields that says which of ten per-frame columns are present and whether each is one or two
 * bytes. It then reads those columns for every frame into the shared values array and passes it to
 * Sprite.readFrom. swapPalette walks PNG chunks to exchange palette bytes in place. The
 * static flags, kinds and values buffers are allocated on first use and reused by every call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResourceLoader {
    private static final ResourceReader resources = new ResourceReader();
    static boolean[] flags;
    static byte[] kinds;
    static short[] values;
    private static char imageId;
    private static int chunkOffset;

    public static void ensureLoaded() {
    }

    private ResourceLoader() {
    }

    public static Sprite[] loadSprites(int key) {
        return loadSpritesWithPalette(key, null);
    }

    public static Sprite[] loadSpritesWithPalette(int key, byte[] palette) {
        return parseSprites(key, palette, openStream(key), null);
    }

    /**
     * Returns null if any read or parse step throws, including a payload shorter than the header
     * claims.
     */
    private static Sprite[] parseSprites(int key, byte[] palette, DataInputStream stream,
                                                 DataInputStream auxStream) {
        try {
            // The key's top six bits are ORed onto the stored char to form imageId, which is handed
            // on to Sprite.loadSharedImage.
            imageId = (char) (stream.readChar() | (key & 0xfc00));
            stream.readByte();
            // The stored length covers the two chars read next, so four bytes are subtracted to
            // get the payload size.
            byte[] payload = new byte[stream.readShort() - 4];
            char lowBits = stream.readChar();
            char highBits = stream.readChar();
            stream.readFully(payload);
            if (flags == null) {
                ensureLoaded();
                flags = new boolean[20];
                kinds = new byte[10];
                values = new short[10];
            }
            // flags 16 to 19 take the top four bits of highBits, most significant first; the low
            // twelve bits give the frame count.
            int mask = 0x8000;
            for (int k = 0; k < 4; k++) {
                flags[16 + k] = (highBits & mask) != 0;
                mask >>= 1;
            }
            int frameCount = highBits & 0xfff;
            for (int k = 0; k < 16; k++) {
                // The low flags are inverted: a clear bit sets the flag.
                flags[k] = ((lowBits >> k) & 1) == 0;
            }
            int flagIndex = 5;
            int kindIndex = 0;
            // There are ten columns in groups of 2, 4 and 4, and flags 0 to 2 enable a whole
            // group. For each enabled column, the next flag from index 5 chooses two bytes (kind
            // 2) over one (kind 1); kind 0 means absent and reads as 0.
            for (int group = 0; group < 3; group++) {
                for (int j = 0; j < (group == 0 ? 2 : 4); j++) {
                    kinds[kindIndex++] = flags[group] ? (flags[flagIndex++] ? (byte) 2 : (byte) 1) : (byte) 0;
                }
            }
            ensureLoaded();
            Sprite[] frames = new Sprite[frameCount];
            for (int k = 0; k < frameCount; k++) {
                frames[k] = new Sprite();
            }
            Sprite.loadSharedImage(frames, imageId, palette, auxStream);

            for (int k = 0; k < frameCount; k++) {
                int offset = 0;
                for (int col = 0; col < values.length; col++) {
                    int value = 0;
                    int shift = kinds[col] - 1;
                    if (shift >= 0) {
                        // The payload is column-major: each present column stores frameCount
                        // entries back to back. Example with 3 frames, column 0 one byte and
                        // column 1 two bytes: frame 1 reads byte 1 and moves offset to 3, then
                        // reads bytes 5 and 6 and moves offset to 9.
                        int index = offset + (k << shift);
                        if (shift == 0) {
                            value = payload[index];
                            // One-byte values stay signed for columns 0, 1, 6 and 7 and are
                            // unsigned elsewhere; two-byte values are big-endian and become signed
                            // once stored as short.
                            if (col > 1 && col != 6 && col != 7) {
                                value &= 0xff;
                            }
                        } else {
                            value = ((payload[index] & 0xff) << 8) | (payload[index + 1] & 0xff);
                        }
                        offset = index + ((frameCount - k) << shift);
                    }
                    values[col] = (short) value;
                }
                // values is overwritten for each frame, so readFrom receives only this frame's
                // row.
                frames[k].readFrom(values);
            }
            return frames;
        } catch (Exception ex) {
            return null;
        }
    }

    public static Image createImage(byte[] buf, int off, int len) {
        ensureLoaded();
        Image image = Image.createImage(buf, off, len);
        ensureLoaded();
        return image;
    }

    public static Image loadImage(int key, byte[] palette) {
        return resources.loadImage(key, palette);
    }

    /* Exchanges the PNG palette data found in data with the bytes of palette. */
    public static void swapPalette(byte[] data, int offset, byte[] palette) {
        if (palette != null) {
            DataInputStream in = openBytesStream(data, offset, data.length - offset);
            try {
                if (seekChunk(in) != -1) {
                    int j = 0;
                    // chunkOffset is relative to offset, the start of the PNG inside data.
                    int pos = offset + chunkOffset;
                    while (j < palette.length) {
                        byte tmp = data[pos];
                        data[pos++] = palette[j];
                        palette[j++] = tmp;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /* Returns the length of the PLTE chunk, or -1 if IEND comes first. */
    private static int seekChunk(DataInputStream in) throws IOException {
        in.skipBytes(8);
        chunkOffset = 8;
        int result = -1;
        while (true) {
            int size = in.readInt();
            int type = in.readInt();
            chunkOffset += 8;
            if (1347179589 == type) { /* PLTE */
                result = size;
                break;
            }
            if (1229278788 == type) { /* IEND */
                break;
            }
            // Skips the chunk data plus its 4-byte CRC.
            in.skipBytes(size + 4);
            chunkOffset += size + 4;
        }
        return result;

    }

    public static byte[] loadBytes(int key) {
        return resources.readBytes(key);
    }

    /**
     * Opens an input stream for the resource with the specified key, marked at its start where supported.
     *
     * @param key the resource key.
     * @return the input stream.
     */
    public static DataInputStream openStream(int key) {
        DataInputStream stream = resources.openStream(key);
        if (stream.markSupported()) {
            stream.mark(0);
        }
        return stream;
    }

    public static byte getFlag(int key) {
        return resources.getFlag(key);
    }

    public static int getSize(int key) {
        return resources.getSize(key);
    }

    public static void releaseResources() {
        resources.reset();
    }

    public static DataInputStream openBytesStream(byte[] array, int index, int length) {
        return new DataInputStream(new ByteArrayInputStream(array, index, length));
    }

    /**
     * The reader gets the stream together with the size the ResourceReader reports for the same
     * key.
     */
    public static RecordReader openRecordReader(int key) {
        DataInputStream stream = openStream(key);
        int size = getSize(key);
        return new RecordReader(stream, size);
    }
}
