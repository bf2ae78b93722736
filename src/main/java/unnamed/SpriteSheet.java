/*
 * Holds a sprite sheet read from a resource stream: frames made of placed parts, animations made
 * of timed frame entries with offsets, and typed rectangles per frame. load unpacks the stream
 * into packed int tables; paint draws a frame by drawing each referenced part at its offset, and
 * computeFrameBounds and computeAnimationBounds derive bounding boxes that getSprite and
 * getAnimationSprite wrap and cache as FrameSprite objects. A transform is a three-bit code: bit 4
 * swaps the axes, bit 2 mirrors x and bit 1 mirrors y, as applied by transformX and transformY.
 * setParts must supply the part sprites before paint or computeFrameBounds runs. The reader and
 * boundsBuffer are static, so every instance shares them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class SpriteSheet
{
    int sourceId;
    Sprite[] parts;
    /**
     * Per animation: first entry index << 16, a six-bit stream value in bits 10-15, and the entry
     * count in bits 0-9.
     */
    int[] animationInfo;
    int[] animationSizes;
    byte[] entryDurations;
    /**
     * Per entry: frame index in bits 22-31, signed x offset in bits 12-21, signed y offset in bits
     * 2-11.
     */
    int[] entryFrames;
    char[] regionStarts;
    /**
     * Per frame: first part reference << 16, region count in bits 8-15, part count in bits 0-7, so
     * both counts must stay below 256.
     */
    int[] frameInfo;
    /**
     * Per placed part: part index in bits 22-31, signed dx in bits 12-21, signed dy in bits 2-11,
     * and the part's two-bit mirror transform in bits 0-1.
     */
    int[] packedRefs;
    /**
     * Per region: signed x in bits 21-31, signed y in bits 10-20, width in bits 0-9; regionFlags
     * holds height << 6 with the kind in bits 0-4.
     */
    int[] regionData;
    char[] regionFlags;
    char[] extraChars;
    private FrameSprite[] sprites;
    private FrameSprite[] animationSprites;
    private static int[] boundsBuffer = new int[4];
    private static DataInputStream reader;

    SpriteSheet()
    {
    }

    FrameSprite getAnimationSprite(int animation)
    {
        // Both caches are created on first use, sized to the table lengths, and filled one slot
        // per requested index.
        if (animationSprites == null)
        {
            animationSprites = new FrameSprite[getAnimationCount()];
        }

        FrameSprite sprite = animationSprites[animation];

        if (sprite == null)
        {
            computeAnimationBounds(animation, 0, boundsBuffer);
            // The negated animation index is passed as the id.
            sprite = new FrameSprite(this, -animation, boundsBuffer);
            animationSprites[animation] = sprite;
        }

        return sprite;
    }

    public FrameSprite getSprite(int frame)
    {
        if (sprites == null)
        {
            sprites = new FrameSprite[getFrameCount()];
        }

        FrameSprite sprite = sprites[frame];

        if (sprite == null)
        {
            computeFrameBounds(frame, 0, boundsBuffer);
            sprite = new FrameSprite(this, frame, boundsBuffer);
            sprites[frame] = sprite;
        }

        return sprite;
    }

    public void computeAnimationBounds(int animation, int transform, int[] bounds)
    {
        int entryCount = getEntryCount(animation);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        // Entries for this animation are contiguous from the start index kept in the top 16 bits.
        int first = animationInfo[animation] >>> 16;

        for (int k = 0; k < entryCount; ++k)
        {
            int entry = entryFrames[first + k];
            int frame = entry >>> 22;
            // Shifting left then arithmetically right sign-extends each ten-bit offset; for
            // example, a stored 1022 in bits 12-21 decodes to dx -2.
            int dx = entry << 10 >> 22;
            int dy = entry << 20 >> 22;
            // getSprite may overwrite the static boundsBuffer through computeFrameBounds, which is
            // why bounds is written only after this loop ends.
            FrameSprite frameSprite = getSprite(frame);
            int baseX = frameSprite.getTransformedX(transform);
            int baseY = frameSprite.getTransformedY(transform);
            int finalX;
            int finalY;

            if (transform != 0)
            {
                // With zero width and height, the offset point is simply mirrored or swapped;
                // transform 2 turns dx into -dx.
                finalX = baseX + transformX(dx, dy, 0, 0, transform);
                finalY = baseY + transformY(dx, dy, 0, 0, transform);
            }
            else
            {
                finalX = baseX + dx;
                finalY = baseY + dy;
            }

            minX = Math.min(minX, finalX);
            minY = Math.min(minY, finalY);
            maxX = Math.max(maxX,
                    finalX + frameSprite.getTransformedWidth(transform));
            maxY = Math.max(maxY,
                    finalY + frameSprite.getTransformedHeight(transform));
        }

        bounds[0] = minX;
        bounds[1] = minY;
        // The extremes move only together, so an animation with no entries yields x and y of
        // Integer.MAX_VALUE and a size of 0.
        bounds[2] = (minX == Integer.MAX_VALUE
                && maxX == Integer.MIN_VALUE)
                ? 0
                : maxX - minX;
        bounds[3] = (minY == Integer.MAX_VALUE
                && maxY == Integer.MIN_VALUE)
                ? 0
                : maxY - minY;
    }

    public void computeFrameBounds(int frame, int transform, int[] bounds)
    {
        int range = frameInfo[frame];
        int next = range >>> 16;
        // For frameInfo (10 << 16) | (2 << 8) | 3, references 10, 11 and 12 are visited; the
        // region count in bits 8-15 is masked away.
        int last = next + (range & 255);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        while (next < last)
        {
            int ref = packedRefs[next++];
            // A reference carries only the two mirror bits, so an axis swap can come only from the
            // caller's transform; XOR combines the two flips.
            int partTransform = (ref & 3) ^ transform;
            Sprite part = parts[ref >>> 22];
            int x = part.originX + (ref << 10 >> 22);
            int y = part.originY + (ref << 20 >> 22);
            int left = transformX(x, y, part.width, part.height,
                    partTransform);
            int top = transformY(x, y, part.width, part.height,
                    partTransform);
            // When the combined transform swaps axes, the part's width and height trade places in
            // the box.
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
        // A frame with no parts yields x and y of Integer.MAX_VALUE and a size of 0.
        bounds[2] = (minX == Integer.MAX_VALUE
                && maxX == Integer.MIN_VALUE)
                ? 0
                : maxX - minX;
        bounds[3] = (minY == Integer.MAX_VALUE
                && maxY == Integer.MIN_VALUE)
                ? 0
                : maxY - minY;
    }

    public int collectRegions(int frame, int transform, int[] out, int filter)
    {
        int next = regionStarts[frame];
        // Regions for a frame are contiguous from regionStarts, with the count in bits 8-15 of
        // frameInfo.
        int last = next + ((frameInfo[frame] >> 8) & 255);
        int found = 0;
        int pos = 0;

        // Each match takes five slots (x, y, width, height, kind), so pos + 4 < out.length stops
        // before a partial record; an array of length 10 holds at most 2 regions.
        while (next < last && pos + 4 < out.length)
        {
            int data = regionData[next];
            int x = data >> 21;
            int y = data << 11 >> 21;
            int width = data & 1023;
            char flags = regionFlags[next++];
            int height = flags >> 6;
            int kind = flags & 31;

            // A negative filter accepts every kind. The return value counts only regions that were
            // written.
            if (filter < 0 || kind == filter)
            {
                ++found;

                // When the axes swap, the position is taken from the original size and the width
                // and height are then exchanged.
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
                        // Mirroring a box keeps it covering the same span flipped about the axis:
                        // x 4 with width 10 becomes x -14.
                        x = -(x + width);
                    }

                    if ((transform & 1) != 0)
                    {
                        y = -(y + height);
                    }

                    // Values are narrowed to short before storage, so anything outside the 16-bit
                    // range wraps.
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

    public int getAnimationCount()
    {
        return animationInfo.length;
    }

    public int getFrameCount()
    {
        return frameInfo.length;
    }

    public int getEntryCount(int animation)
    {
        // Only the low ten bits hold the count; bits 10-15 carry the separate stream value.
        return animationInfo[animation] & 1023;
    }

    public void paint(Graphics g, int frame, int x, int y, int transform)
    {
        int range = frameInfo[frame];
        int next = range >>> 16;
        int last = next + (range & 255);

        while (next < last)
        {
            int ref = packedRefs[next++];
            int dx = ref << 10 >> 22;
            int dy = ref << 20 >> 22;
            Sprite part = parts[ref >>> 22];
            // The part sprite is shared between frames, so its origin is shifted by this
            // placement's offset for the draw and then put back.
            part.originX += dx;
            part.originY += dy;
            part.draw(g, x, y, (ref & 3) ^ transform);
            part.originX -= dx;
            part.originY -= dy;
        }
    }

    public void setParts(Sprite[] parts)
    {
        // Part indices in bits 22-31 of packedRefs index this array.
        this.parts = parts;
    }

    static SpriteSheet load(int sourceId)
    {
        SpriteSheet sheet = new SpriteSheet();

        // Any exception, including a missing resource, ends reading early; tables not yet reached
        // stay null, and the sheet is still returned.
        try
        {
            reader = ResourceLoader.openStream(sourceId);
            sheet.sourceId = sourceId;
            // The first byte is read and discarded.
            reader.read();
            int animationCount = reader.readChar();
            sheet.animationInfo = new int[animationCount];
            sheet.animationSizes = new int[animationCount];
            int entryCount = readGroupOffsets(sheet.animationInfo);

            int i;
            for (i = 0; i < animationCount; ++i)
            {
                // Bits 10-15 receive the low six bits of a signed value, above the ten-bit entry
                // count.
                sheet.animationInfo[i] |= (63 & readSigned()) << 10;
            }

            sheet.entryDurations = new byte[entryCount];
            sheet.entryFrames = new int[entryCount];

            for (i = 0; i < entryCount; ++i)
            {
                // animationCount is reused as a scratch value here. The low byte becomes the
                // duration, and any higher bits from a two-byte value land in the low bits of
                // entryFrames before the packed fields are added.
                animationCount = readUnsigned();
                sheet.entryDurations[i] = (byte) animationCount;
                sheet.entryFrames[i] = animationCount >> 8;
            }

            // Adds the frame index and the x and y offsets to every entry, each read as its own
            // run.
            readPackedFields(sheet.entryFrames);
            int frameCount = reader.readChar();
            sheet.regionStarts = new char[frameCount];
            sheet.frameInfo = new int[frameCount];
            // The stream gives a part count per frame; the total sizes packedRefs.
            int refCount = readGroupOffsets(sheet.frameInfo);
            sheet.packedRefs = new int[refCount];
            int bitsLeft = 0;

            // Two-bit transform values, four per byte, high bits first.
            for (int z = 0; z < refCount; ++z)
            {
                if (bitsLeft == 0)
                {
                    animationCount = readUnsigned();
                    bitsLeft = 8;
                }

                // A byte 0b11010010 yields transforms 3, 1, 0 and 2 in that order.
                bitsLeft -= 2;
                sheet.packedRefs[z] = 3 & animationCount >> bitsLeft;
            }

            // Adds part index, dx and dy on top of the two-bit transforms already in bits 0-1.
            readPackedFields(sheet.packedRefs);
            int runningStart = 0;

            // Region starts are running sums: counts 2, 0 and 3 give starts 0, 2 and 2 and a total
            // of 5.
            for (i = 0; i < frameCount; ++i)
            {
                int regionCount = readUnsigned();
                sheet.frameInfo[i] |= regionCount << 8;
                sheet.regionStarts[i] = (char) runningStart;
                runningStart += regionCount;
            }

            sheet.regionData = new int[runningStart];
            sheet.regionFlags = new char[runningStart];

            // The region fields arrive as separate runs in order: x, y, width, height, kind.
            int index = 0;
            while (index < runningStart)
            {
                sheet.regionData[index++] = readSigned() << 21;
            }

            index = 0;
            while (index < runningStart)
            {
                // Shifting left by 21 then logically right by 11 keeps only the low 11 bits of y
                // and places them in bits 10-20 without spreading the sign over x.
                sheet.regionData[index++] |= readSigned() << 21 >>> 11;
            }

            index = 0;
            while (index < runningStart)
            {
                sheet.regionData[index++] |= readUnsigned();
            }

            index = 0;
            while (index < runningStart)
            {
                // Height sits above bit 6, leaving bits 0-5 for the kind read next.
                sheet.regionFlags[index++] = (char) (readUnsigned() << 6);
            }

            index = 0;
            while (index < runningStart)
            {
                sheet.regionFlags[index++] |= (char) readUnsigned();
            }

            // A final counted list of values, each read as an unsigned number and stored as a
            // char.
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

        // The shared reader is dropped so no stream stays referenced between loads.
        reader = null;
        return sheet;
    }

    /**
     * One byte 0-254 is the value itself; 255 escapes to a following 16-bit unsigned value, so
     * bytes FF 01 00 give 256.
     */
    private static int readUnsigned() throws IOException
    {
        int i = reader.read();
        return i == 255 ? reader.readChar() : i;
    }

    /**
     * A signed byte is the value itself; -128 escapes to a following 16-bit signed value, so a
     * byte FE gives -2.
     */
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
            // For sizes 3, 0 and 2 the entries are 0<<16|3, 3<<16|0 and 3<<16|2, and 5 is
            // returned; starts must fit in 16 bits.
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
            // The first run is unsigned and fills the top ten bits directly.
            fields[index] |= readUnsigned() << 22;
        }

        for (index = 0; index < length; ++index)
        {
            // Shifting left by 22 keeps the low ten bits of the signed value, and the logical
            // right shift moves them down without spreading the sign.
            fields[index] |= readSigned() << 22 >>> 10;
        }

        for (index = 0; index < length; ++index)
        {
            fields[index] |= readSigned() << 22 >>> 20;
        }
    }

    /**
     * Returns the new left edge of a box at (x, y) of size width by height under the transform:
     * with the swap bit set it takes y, negated past height when bit 1 is set, otherwise x,
     * negated past width when bit 2 is set; for example, x 4, width 10 and transform 2 give -14.
     */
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

    /**
     * Counterpart of transformX for the top edge: with the swap bit set it takes x, mirrored by
     * bit 2, otherwise y, mirrored by bit 1; for example, x 3, y 1 and transform 4 give 3.
     */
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
