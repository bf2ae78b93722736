/*
 * Reads entries from packed resource files whose names are RP followed by a block number. An entry
 * index holds the block number in its bits from bit 10 up and the position within the block in its
 * low 10 bits. Each public accessor first calls selectBlock, which loads that block's index
 * (sizes, flags and, in raw mode, the whole data area) into fields shared by later calls; block 0
 * is never loaded this way. In raw mode an entry's offset is the sum of the sizes before it;
 * otherwise its bytes come from a separate part file per entry.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Reader for the packed binary resource archive.
 */
public class ResourceArchive {
    /** Block currently loaded into memory, or -1 when uninitialized. */
    protected static int currentBlock = -1;
    /** True when the block index is followed by the packed entry data. */
    protected boolean hasDataBlock;
    /** True when entries are read from the in-memory data instead of separate part files. */
    protected boolean rawMode;

    /**
     * Entry sizes in bytes for the loaded block, indexed by index & kMaxIndex.
     */
    protected int[] sizes;
    protected byte[] flags;
    protected byte[] rawData;

    /**
     * Shared builder reused by buildPath and cleared at the start of each call.
     */
    private static StringBuffer pathBuffer = new StringBuffer(8);

    /**
     * Loads and decodes a packed image entry.
     */
    public Image getImage(int index, byte[] palette) {
        this.selectBlock(index);
        int i = index & kMaxIndex;
        byte[] imageData = this.getData(i);
        int offset = this.getOffset(i);
        // The palette swap is applied to the same bytes and offset before and after createImage,
        // bracketing image creation.
        ResourceLoader.swapPalette(imageData, offset, palette);
        Image image = ResourceLoader.createImage(imageData, offset, this.sizes[i]);
        ResourceLoader.swapPalette(imageData, offset, palette);
        return image;
    }

    /**
     * Reads the raw bytes for the given entry index.
     */
    public byte[] readBytes(int index) {
        this.selectBlock(index);
        int i = index & kMaxIndex;
        ResourceLoader.ensureLoaded();
        // Raw mode copies from the in-memory data at the summed offset; otherwise the entry's own
        // part file is read.
        byte[] result = new byte[this.sizes[i]];
        if (this.rawMode) {
            System.arraycopy(this.rawData, this.getOffset(i), result, 0, result.length);
        } else {
            this.readChunk(i, result);
        }
        return result;
    }

    protected void readChunk(int entryIndex, byte[] buffer) {
        // Reads exactly the entry's size from the matching part file of currentBlock. Any read
        // failure becomes a RuntimeException, and the stream is closed either way.
        DataInputStream dis = this.openResource(this.pathFor(currentBlock, entryIndex));
        try {
            dis.readFully(buffer, 0, buffer.length);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        } finally {
            try {
                dis.close();
            } catch (Exception e) {}
        }
    }

    public DataInputStream openStream(int index) {
        this.selectBlock(index);
        int i = index & kMaxIndex;
        return ResourceLoader.openBytesStream(this.getData(i), this.getOffset(i), this.sizes[i]);
    }

    public int getOffset(int index) {
        this.selectBlock(index);
        int i = index & kMaxIndex;
        int offset = 0;
        if (this.rawMode) {
            // Sums the sizes of all earlier entries; with sizes 10, 20 and 5, entry 2 starts at
            // 30.
            while (--i >= 0) {
                offset += this.sizes[i];
            }
        }
        return offset;
    }

    public byte getFlag(int index) {
        this.selectBlock(index);
        return this.flags[index & kMaxIndex];
    }

    public int getSize(int index) {
        this.selectBlock(index);
        return this.sizes[index & kMaxIndex];
    }

    public byte[] getData(int index) {
        this.selectBlock(index);
        return this.rawMode ? this.rawData : this.readBytes(index);
    }

    public void selectBlock(int index) {
        // Index 3075 gives block 3, and index & kMaxIndex gives entry 3.
        int block = index >> 10;
        if (block == 0 || block == currentBlock) {
            return;
        }

        this.clearState();

        // currentBlock is set to the block after the attempt even if opening or reading its index
        // failed, because exceptions here are swallowed.
        if (block > 0) {
            try {
                ResourceLoader.ensureLoaded();
                DataInputStream is = this.openBlock(block);
                if (is != null) {
                    this.loadIndex(is);
                    is.close();
                }
                ResourceLoader.ensureLoaded();
                ResourceLoader.ensureLoaded();
            } catch (Exception e) {}

            currentBlock = block;
        }
    }

    void onReset() {}

    /**
     * Parses an index in this order: a header byte whose low bit picks the size width, a char
     * entry count, the big-endian size table, one flag byte per entry and, when hasDataBlock is
     * set, an int length followed by that many data bytes. On any exception it clears all state
     * and returns false.
     */
    public boolean loadIndex(DataInputStream is) {
        this.clearState();
        currentBlock = 0;
        try {
            int sizeBytes = 0;
            char count = 0;

            // each entry size is stored in 2 or 4 bytes
            sizeBytes = 1 + (is.read() & 1) << 1;
            count = is.readChar();
            byte[] sizeTable = new byte[sizeBytes * count];
            is.readFully(sizeTable);
            this.sizes = new int[count];
            int total = 0;
            int pos = 0;

            for (int entry = 0; entry < count; ++entry) {
                for (int shift = sizeBytes - 1; shift >= 0; --shift) {
                    // Bytes are combined most significant first: 0x01 then 0x2C with a width of 2
                    // gives 300.
                    this.sizes[entry] |= (255 & sizeTable[pos++]) << (shift << 3);
                }
                total += this.sizes[entry];
            }
            this.flags = new byte[count];
            is.readFully(this.flags);
            if (this.hasDataBlock) {
                this.rawData = new byte[is.readInt()];
                is.readFully(this.rawData);
            }
            return true;
        } catch (Exception e) {
            this.clearState();
            return false;
        }
    }

    public void clearState() {
        this.sizes = null;
        this.flags = null;
        this.rawData = null;
        currentBlock = -1;
        this.onReset();
        ResourceLoader.ensureLoaded();
    }

    public DataInputStream openResource(String path) {
        InputStream stream = this.getClass().getResourceAsStream(path);
        return stream != null ? new DataInputStream(stream) : null;
    }

    public DataInputStream openBlock(int block) {
        // Every block opened this way is read in raw mode with a data area.
        this.rawMode = true;
        this.hasDataBlock = true;
        return this.openResource(this.pathFor(block, -1));
    }

    protected String pathFor(int block, int part) {
        return this.buildPath(block, part, null);
    }

    /**
     * Block 3 with part -1 gives /RP3.rp, and part 7 gives /RP3part7.rp; a null extension means
     * rp.
     */
    protected String buildPath(int block, int part, String extension) {
        pathBuffer.setLength(0);
        pathBuffer.append('/');
        pathBuffer.append("RP");
        pathBuffer.append(block);
        if (part != -1) {
            pathBuffer.append("part");
            pathBuffer.append(part);
        }
        pathBuffer.append('.');
        if (extension == null) {
            extension = "rp";
        }

        pathBuffer.append(extension);
        return pathBuffer.toString();
    }

    /**
     * Mask for the position within a block, giving 1024 entries per block.
     */
    public static final int kMaxIndex = 1023;
}
