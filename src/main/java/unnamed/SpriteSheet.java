package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class SpriteSheet
{
    int sourceId;
    Sprite[] parts;
    int[] groupInfo;
    int[] groupSizes;
    byte[] entryIds;
    int[] entryFlags;
    char[] groupStarts;
    int[] groupRanges;
    int[] packedRefs;
    int[] offsetData;
    char[] offsetFlags;
    char[] extraChars;
    private FrameSprite[] sprites;
    private FrameSprite[] mirroredSprites;
    private static int[] boundsBuffer = new int[4];
    private static DataInputStream reader;

    SpriteSheet()
    {
    }

    FrameSprite getMirrored(int spriteId)
    {
        if (mirroredSprites == null)
        {
            mirroredSprites = new FrameSprite[getGroupCount()];
        }

        FrameSprite sprite = mirroredSprites[spriteId];

        if (sprite == null)
        {
            computeSpriteBounds(spriteId, 0, boundsBuffer);
            sprite = new FrameSprite(this, -spriteId, boundsBuffer);
            mirroredSprites[spriteId] = sprite;
        }

        return sprite;
    }

    public FrameSprite getSprite(int spriteId)
    {
        if (sprites == null)
        {
            sprites = new FrameSprite[getSpriteCount()];
        }

        FrameSprite sprite = sprites[spriteId];

        if (sprite == null)
        {
            computeGroupBounds(spriteId, 0, boundsBuffer);
            sprite = new FrameSprite(this, spriteId, boundsBuffer);
            sprites[spriteId] = sprite;
        }

        return sprite;
    }

    public void computeSpriteBounds(int spriteId, int transform, int[] bounds)
    {
        int partCount = getPartCount(spriteId);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int first = groupInfo[spriteId] >>> 16;

        for (int k = 0; k < partCount; ++k)
        {
            int entry = entryFlags[first + k];
            int partId = entry >>> 22;
            int partX = entry << 10 >> 22;
            int partY = entry << 20 >> 22;
            FrameSprite partSprite = getSprite(partId);
            int baseX = partSprite.getTransformedX(transform);
            int baseY = partSprite.getTransformedY(transform);
            int finalX;
            int finalY;

            if (transform != 0)
            {
                finalX = baseX + transformX(partX, partY, 0, 0, transform);
                finalY = baseY + transformY(partX, partY, 0, 0, transform);
            }
            else
            {
                finalX = baseX + partX;
                finalY = baseY + partY;
            }

            minX = Math.min(minX, finalX);
            minY = Math.min(minY, finalY);
            maxX = Math.max(maxX,
                    finalX + partSprite.getTransformedWidth(transform));
            maxY = Math.max(maxY,
                    finalY + partSprite.getTransformedHeight(transform));
        }

        bounds[0] = minX;
        bounds[1] = minY;
        bounds[2] = (minX == Integer.MAX_VALUE
                && maxX == Integer.MIN_VALUE)
                ? 0
                : maxX - minX;
        bounds[3] = (minY == Integer.MAX_VALUE
                && maxY == Integer.MIN_VALUE)
                ? 0
                : maxY - minY;
    }

    public void computeGroupBounds(int groupId, int transform, int[] bounds)
    {
        int range = groupRanges[groupId];
        int next = range >>> 16;
        int last = next + (range & 255);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        while (next < last)
        {
            int ref = packedRefs[next++];
            int partTransform = (ref & 3) ^ transform;
            Sprite part = parts[ref >>> 22];
            int x = part.originX + (ref << 10 >> 22);
            int y = part.originY + (ref << 20 >> 22);
            int left = transformX(x, y, part.width, part.height,
                    partTransform);
            int top = transformY(x, y, part.width, part.height,
                    partTransform);
            int right = left
                    + ((partTransform & 4) == 0 ? part.width : part.height);
            int bottom = top
                    + ((partTransform & 4) == 0 ? part.height : part.width);
            minX = Math.min(minX, left);
            minY = Math.min(minY, top);
            maxX = Math.max(maxX, right);
            maxY = Math.max(maxY, bottom);
        }

        bounds[0] = minX;
        bounds[1] = minY;
        bounds[2] = (minX == Integer.MAX_VALUE
                && maxX == Integer.MIN_VALUE)
                ? 0
                : maxX - minX;
        bounds[3] = (minY == Integer.MAX_VALUE
                && maxY == Integer.MIN_VALUE)
                ? 0
                : maxY - minY;
    }

    public int collectParts(int groupId, int transform, int[] out, int filter)
    {
        int next = groupStarts[groupId];
        int last = next + ((groupRanges[groupId] >> 8) & 255);
        int found = 0;
        int pos = 0;

        while (next < last && pos + 4 < out.length)
        {
            int data = offsetData[next];
            int x = data >> 21;
            int y = data << 11 >> 21;
            int width = data & 1023;
            char flags = offsetFlags[next++];
            int height = flags >> 6;
            int kind = flags & 31;

            if (filter < 0 || kind == filter)
            {
                ++found;

                if ((transform & 4) != 0)
                {
                    out[pos++] = (short) transformX(x, y, width, height, transform);
                    out[pos++] = (short) transformY(x, y, width, height, transform);
                    int swap = width;
                    width = height;
                    height = swap;
                }
                else
                {
                    if ((transform & 2) != 0)
                    {
                        x = -(x + width);
                    }

                    if ((transform & 1) != 0)
                    {
                        y = -(y + height);
                    }

                    out[pos++] = (short) x;
                    out[pos++] = (short) y;
                }

                out[pos++] = (short) width;
                out[pos++] = (short) height;
                out[pos++] = (short) kind;
            }
        }

        return found;
    }

    public int getGroupCount()
    {
        return groupInfo.length;
    }

    public int getSpriteCount()
    {
        return groupRanges.length;
    }

    public int getPartCount(int i)
    {
        return groupInfo[i] & 1023;
    }

    public void paint(Graphics g, int groupId, int x, int y, int transform)
    {
        int range = groupRanges[groupId];
        int next = range >>> 16;
        int last = next + (range & 255);

        while (next < last)
        {
            int ref = packedRefs[next++];
            int dx = ref << 10 >> 22;
            int dy = ref << 20 >> 22;
            Sprite part = parts[ref >>> 22];
            part.originX += dx;
            part.originY += dy;
            part.draw(g, x, y, (ref & 3) ^ transform);
            part.originX -= dx;
            part.originY -= dy;
        }
    }

    public void setParts(Sprite[] parts)
    {
        this.parts = parts;
    }

    static SpriteSheet load(int sourceId)
    {
        SpriteSheet sheet = new SpriteSheet();

        try
        {
            reader = ResourceLoader.openStream(sourceId);
            sheet.sourceId = sourceId;
            reader.read();
            int groupCount = reader.readChar();
            sheet.groupInfo = new int[groupCount];
            sheet.groupSizes = new int[groupCount];
            int entryCount = readGroupOffsets(sheet.groupInfo);

            int i;
            for (i = 0; i < groupCount; ++i)
            {
                sheet.groupInfo[i] |= (63 & readSigned()) << 10;
            }

            sheet.entryIds = new byte[entryCount];
            sheet.entryFlags = new int[entryCount];

            for (i = 0; i < entryCount; ++i)
            {
                groupCount = readUnsigned();
                sheet.entryIds[i] = (byte) groupCount;
                sheet.entryFlags[i] = groupCount >> 8;
            }

            readPackedFields(sheet.entryFlags);
            int rangeCount = reader.readChar();
            sheet.groupStarts = new char[rangeCount];
            sheet.groupRanges = new int[rangeCount];
            int packedCount = readGroupOffsets(sheet.groupRanges);
            sheet.packedRefs = new int[packedCount];
            int bitsLeft = 0;

            // Two-bit transform values, four per byte, high bits first.
            for (int z = 0; z < packedCount; ++z)
            {
                if (bitsLeft == 0)
                {
                    groupCount = readUnsigned();
                    bitsLeft = 8;
                }

                bitsLeft -= 2;
                sheet.packedRefs[z] = 3 & groupCount >> bitsLeft;
            }

            readPackedFields(sheet.packedRefs);
            int runningStart = 0;

            for (i = 0; i < rangeCount; ++i)
            {
                int offsetCount = readUnsigned();
                sheet.groupRanges[i] |= offsetCount << 8;
                sheet.groupStarts[i] = (char) runningStart;
                runningStart += offsetCount;
            }

            sheet.offsetData = new int[runningStart];
            sheet.offsetFlags = new char[runningStart];

            int index = 0;
            while (index < runningStart)
            {
                sheet.offsetData[index++] = readSigned() << 21;
            }

            index = 0;
            while (index < runningStart)
            {
                sheet.offsetData[index++] |= readSigned() << 21 >>> 11;
            }

            index = 0;
            while (index < runningStart)
            {
                sheet.offsetData[index++] |= readUnsigned();
            }

            index = 0;
            while (index < runningStart)
            {
                sheet.offsetFlags[index++] = (char) (readUnsigned() << 6);
            }

            index = 0;
            while (index < runningStart)
            {
                sheet.offsetFlags[index++] |= (char) readUnsigned();
            }

            int extraCount = reader.readChar();
            sheet.extraChars = new char[extraCount];

            for (int k = 0; k < extraCount; ++k)
            {
                sheet.extraChars[k] = (char) readUnsigned();
            }
        }
        catch (Exception e)
        {
        }

        reader = null;
        return sheet;
    }

    private static int readUnsigned() throws IOException
    {
        int i = reader.read();
        return i == 255 ? reader.readChar() : i;
    }

    private static int readSigned() throws IOException
    {
        byte i = reader.readByte();
        return i == -128 ? reader.readShort() : i;
    }

    // Stores start << 16 | size for each entry and returns the total size.
    private static int readGroupOffsets(int[] offsets) throws IOException
    {
        int i = 0;

        for (int index = 0; index < offsets.length; ++index)
        {
            int size = readUnsigned();
            offsets[index] = i << 16 | size;
            i += size;
        }

        return i;
    }

    // Fills bits 22-31, then 12-21, then 2-11 of every value from three consecutive runs.
    private static void readPackedFields(int[] fields) throws IOException
    {
        int length = fields.length;
        int index;

        for (index = 0; index < length; ++index)
        {
            fields[index] |= readUnsigned() << 22;
        }

        for (index = 0; index < length; ++index)
        {
            fields[index] |= readSigned() << 22 >>> 10;
        }

        for (index = 0; index < length; ++index)
        {
            fields[index] |= readSigned() << 22 >>> 20;
        }
    }

    public static int transformX(int x, int y, int width, int height, int transform)
    {
        int result;

        if ((transform & 4) != 0)
        {
            result = (transform & 1) == 0 ? y : -(y + height);
        }
        else
        {
            result = (transform & 2) == 0 ? x : -(x + width);
        }

        return result;
    }

    public static int transformY(int x, int y, int width, int height, int transform)
    {
        int result;

        if ((transform & 4) != 0)
        {
            result = (transform & 2) == 0 ? x : -(x + width);
        }
        else
        {
            result = (transform & 1) == 0 ? y : -(y + height);
        }

        return result;
    }
}
