/*
 * Reads packed resources. In an id, the bits above the low ten pick a pack file and the low ten
 * pick an entry. selectPack loads a pack header only when the pack changes. Because openPack sets
 * rawMode and hasDataBlock, that header load also reads the whole data block into rawData.
 * loadImage, readBytes and openStream each call selectPack and then slice the data by getOffset
 * and sizes. currentPack is static and shared by all instances, while the header arrays belong to
 * each instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class ResourceReader
{
    protected static int currentPack = -1;
    protected boolean hasDataBlock;
    protected boolean rawMode;
    protected int[] sizes;
    protected byte[] rawData;
    protected byte[] flags;
    /**
     * A static buffer reused by buildPath; toString copies the result out before the next call.
     */
    private static StringBuffer pathBuilder = new StringBuffer(8);

    public Image loadImage(int id, byte[] palette)
    {
        selectPack(id);
        // Strips the pack bits. For example, id 2053 (2 × 1024 + 5) is entry 5 of pack 2.
        int entryIndex = id & 0x3FF;

        byte[] packData = getPackData(entryIndex);
        // entryIndex has no pack bits, so the selectPack inside getOffset sees pack 0 and keeps
        // the current pack.
        int offset = getOffset(entryIndex);

        // The same swapPalette call runs on the entry bytes both before and after createImage.
        ResourceLoader.swapPalette(packData, offset, palette);
        Image image = ResourceLoader.createImage(packData, offset, sizes[entryIndex]);
        ResourceLoader.swapPalette(packData, offset, palette);
        return image;
    }

    public byte[] readBytes(int id)
    {
        selectPack(id);
        int entryIndex = id & 0x3FF;

        ResourceLoader.ensureLoaded();
        // Always returns a new array the size of the entry.
        byte[] buffer = new byte[sizes[entryIndex]];

        if (rawMode)
            System.arraycopy(rawData, getOffset(entryIndex), buffer, 0, buffer.length);
        else {
            // Without raw data, each entry is read from its own file; pack 2, entry 5 is read from
            // "/RP2part5.rp".
            readInto(entryIndex, buffer);
        }
        return buffer;
    }

    protected void readInto(int entryIndex, byte[] buffer)
    {
        DataInputStream reader = openResource(getPackPath(currentPack, entryIndex));
        try
        {
            reader.readFully(buffer, 0, buffer.length);
        } catch (Exception e) {
            // Any read failure becomes a RuntimeException carrying the original message; errors
            // from close are ignored.
            throw new RuntimeException(e.toString());
        } finally {
            try {
                reader.close(); } catch (Exception e) {
            }
        }
    }

    public DataInputStream openStream(int id) {
        selectPack(id);
        int entryIndex = id & 0x3FF;

        return ResourceLoader.openBytesStream(getPackData(entryIndex), getOffset(entryIndex), sizes[entryIndex]);
    }

    public int getOffset(int id)
    {
        selectPack(id);
        int entryIndex = id & 0x3FF;
        // With raw data, an entry starts after the sum of all earlier sizes. For example, with
        // sizes {10, 20, 5}, entry 2 starts at 30. Otherwise the offset is 0 because each entry is
        // its own file.
        int offset = 0;

        if (rawMode) {
            while (--entryIndex >= 0) {
                offset += sizes[entryIndex];
            }
        }
        return offset;
    }

    public byte getFlag(int id)
    {
        selectPack(id);
        return flags[(id & 0x3FF)];
    }

    public int getSize(int id)
    {
        selectPack(id);
        return sizes[(id & 0x3FF)];
    }

    public byte[] getPackData(int id)
    {
        selectPack(id);
        // With raw data, this is the whole shared block, to be sliced by getOffset and sizes;
        // otherwise it is a new array holding just this entry.
        return rawMode ? rawData : readBytes(id);
    }

    public void selectPack(int id)
    {
        // Bits above the low 10 select the pack; 0 means the current one
        int pack = id >> 10;

        // Pack 0 is the low-ten-bit form used inside this class, so it leaves the loaded pack as
        // it is.
        if ((pack == 0) || (pack == currentPack)) {
            return;
        }

        // A negative pack only clears the loaded pack, and currentPack stays -1.
        reset();

        if (pack > 0)
        {
            try
            {
                ResourceLoader.ensureLoaded();
                DataInputStream reader = openPack(pack);
                if (reader != null)
                {
                    readHeader(reader);
                    reader.close();
                }
                reader = null;
                ResourceLoader.ensureLoaded();
                ResourceLoader.ensureLoaded();
            }
            catch (Exception e)
            {
            }

            // Read errors above are ignored, and the pack is still recorded as current.
            currentPack = pack;
        }
    }

    void onClear()
    {
    }

    public boolean readHeader(DataInputStream reader)
    {
        reset();
        // Set to 0 during parsing; selectPack then records the real pack number.
        currentPack = 0;

        try
        {
            int totalSize = 0;
            // Each entry size is stored big-endian in 2 or 4 bytes
            int entrySize = 1 + (reader.read() & 0x1);
            entrySize <<= 1;

            char entryCount = reader.readChar();

            byte[] sizeBuffer = new byte[entrySize * entryCount];
            reader.readFully(sizeBuffer);

            sizes = new int[entryCount];

            int sizeBufferPos = 0;
            int i = 0; for (int limit = sizes.length; i < limit; i++)
            {
                for (int j = entrySize - 1; j >= 0; j--) {
                    // Big-endian: bytes 0x01 and 0x2C with a width of 2 give 300.
                    sizes[i] |= (0xFF & sizeBuffer[(sizeBufferPos++)]) << (j << 3);
                }
                totalSize += sizes[i];
            }

            flags = new byte[entryCount];
            // Stores one flag byte per entry, returned by getFlag.
            reader.readFully(flags);

            if (hasDataBlock)
            {
                // A 32-bit length followed by that many data bytes.
                rawData = new byte[reader.readInt()];
                reader.readFully(rawData);
            }

        }
        catch (Exception e)
        {
            // On any failure, all arrays are cleared and the method returns false.
            reset();
            return false;
        }

        return true;
    }

    public void reset()
    {
        sizes = null;
        flags = null;
        rawData = null;
        // -1 matches no pack, so the next selectPack call reloads.
        currentPack = -1;

        onClear();

        ResourceLoader.ensureLoaded();
    }

    public DataInputStream openResource(String path)
    {
        InputStream pathReader = getClass().getResourceAsStream(path);
        return pathReader != null ? new DataInputStream(pathReader) : null;
    }

    public DataInputStream openPack(int pack)
    {
        rawMode = true;
        hasDataBlock = true;
        // Part -1 gives the whole-pack file; pack 3 gives "/RP3.rp".
        return openResource(getPackPath(pack, -1));
    }

    protected String getPackPath(int pack, int part)
    {
        return buildPath(pack, part, null);
    }

    protected String buildPath(int pack, int part, String extension)
    {
        pathBuilder.setLength(0);
        pathBuilder.append('/');
        pathBuilder.append("RP");
        pathBuilder.append(pack);

        if (part != -1)
        {
            pathBuilder.append("part");
            pathBuilder.append(part);
        }
        pathBuilder.append('.');
        if (extension == null) {
            // With no extension given, "rp" is used.
            extension = "rp";
        }
        pathBuilder.append(extension);
        return pathBuilder.toString();
    }
}
