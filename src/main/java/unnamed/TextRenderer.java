/*
 * Word-wraps a string and draws it. wrapText measures characters with Font.charWidth and ends a
 * line at maxWidth, at a newline, or at a space, '@' or '-' inside the line. It stores each line
 * as a start and length pair in lineSpans. drawText draws each pair with Font.drawSpan, one
 * lineHeight apart, skipping lines above the clip and stopping below it. reset leaves text null,
 * so drawText draws nothing until wrapText has run.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextRenderer
{
    /**
     * Default break characters, restored by reset into activeBreakChars.
     */
    private static final char[] breakChars = 
        {
            ' ', '@', '-'
        };

    private RecordStore owner;
    private int extraSpacing;
    private String text;
    /**
     * Two shorts per line: the start index and then the length.
     */
    private short[] lineSpans;
    private char[] activeBreakChars;
    private int maxWidth;
    private Font font;
    private int fontHeight;
    private int alpha;

    public TextRenderer(RecordStore owner)
    {
        this.alpha = 255;

        this.owner = owner;
        reset();
    }

    public void drawText(Graphics g, int x, int y, int anchor)
    {
        if (text == null) {
            return;
        }

        // Alpha is applied to the font's fadeables only when it differs from 255.
        if ((font.hasFadeables()) && (alpha != 255)) {
            applyToAll(font.getFadeables(), alpha);
        }
        int drawX = x;
        int drawY = y;

        // Anchor bit 0x1 centres and bit 0x8 right-aligns within maxWidth. With x 10 and maxWidth
        // 100, these give 60 and 110.
        if ((anchor & 0x1) == 1)
            drawX = x + (maxWidth >> 1);
        else if ((anchor & 0x8) == 8) {
            drawX = x + maxWidth;
        }
        int clipTop = g.getClipY();
        int clipHeight = g.getClipHeight();
        int lineHeight = lineHeight();
        int clipBottom = clipTop + clipHeight;
        int firstLine = 0;

        // Skip lines above the clip area
        if (y < clipTop)
        {
            firstLine = (clipTop - y) / lineHeight;
            drawY += firstLine * lineHeight;
        }

        // The index is doubled because each line takes two shorts.
        int i = firstLine << 1; for (int limit = lineSpans.length; (i < limit) && (drawY <= clipBottom); 
            i += 2)
        {
            short start = lineSpans[i];
            short length = lineSpans[(i + 1)];

            // An empty line, as from two newlines in a row, still advances y.
            if (length > 0) {
                font.drawSpan(g, text, start, length, drawX, drawY, anchor);
            }
            drawY += lineHeight;
        }
    }

    public int wrapText(Font font, String text, int maxWidth)
    {
        this.text = text;
        this.maxWidth = maxWidth;

        int len = text.length();
        this.font = font;

        fontHeight = this.font.getHeight();

        // The first pass runs with result null and only counts lines. The array is sized from that
        // count, and the second pass fills it.
        short[] result = (short[])null;

        // First pass counts the lines, second pass stores start/length pairs
        for (int pass = 0; pass < 2; pass++)
        {
            int lineCount = 0;

            for (int lineStart = 0; lineStart < len;)
            {
                int lineEnd = lineStart;
                boolean foundBreak = false;
                int breakLen = 1;

                for (int curWidth = 0; (curWidth <= maxWidth) && (lineEnd < len); lineEnd++)
                {
                    char ch = text.charAt(lineEnd);

                    // Skips spaces at the start of a line, so they are never drawn.
                    if ((lineStart == lineEnd) && (ch == ' '))
                    {
                        lineStart++;
                        lineEnd++;
                        if (lineEnd >= len) {
                            break;
                        }
                        ch = text.charAt(lineEnd);
                    }

                    if ((ch == '\n') || (ch == '\r'))
                    {
                        breakLen = 1;
                        if ((ch == '\r') && (lineEnd + 1 < len) && 
                            (text.charAt(lineEnd + 1) == '\n'))
                        {
                            // \r\n counts as one break two characters long.
                            breakLen = 2;
                        }
                        foundBreak = true;
                        break;
                    }

                    int charWidth = this.font.charWidth(ch);

                    // The first character is always taken, even if it is too wide, so each line
                    // advances at least one character and the loop ends.
                    if (curWidth + charWidth > maxWidth && lineEnd > lineStart) {
                        break;
                    }
                    curWidth += charWidth;
                }

                // Only a line cut by width, with text still left, looks for a break character.
                if ((!foundBreak) && (lineEnd < len))
                {
                    int bestBreak = -1;

                    int i = 0; for (int limit = activeBreakChars.length; i < limit; i++)
                    {
                        char sep = activeBreakChars[i];
                        int idx = TextSearch.find(text, sep, lineStart + 1, lineEnd);

                        // Keeps the highest index found over all break characters. A '-' directly
                        // before a digit is not used, so "-5" stays whole.
                        if ((bestBreak < idx) && ((sep != '-') || 
                            (idx + 1 >= len) || 
                            (!Character.isDigit(text
                            .charAt(idx + 1)))))
                        {
                            bestBreak = idx;
                        }
                    }

                    if ((bestBreak != -1) && (bestBreak > lineStart) && 
                        (bestBreak < lineEnd))
                    {
                        lineEnd = bestBreak;
                        // A space ends the line before it and is skipped. '@' or '-' stays at the
                        // end of the line, and the next line starts after it.
                        if (text.charAt(bestBreak) == ' ') {
                            foundBreak = true;
                        }
                        else {
                            lineEnd++;
                            foundBreak = false;
                        }
                    }

                }

                if (result != null)
                {
                    result[lineCount] = ((short)lineStart);
                    result[(lineCount + 1)] = ((short)(lineEnd - lineStart));
                }

                lineCount += 2;

                // breakLen is 1 for a space or a single newline and 2 for \r\n.
                if (foundBreak)
                    lineStart = lineEnd + breakLen;
                else {
                    lineStart = lineEnd;
                }
            }
            if (result == null) {
                result = new short[lineCount];
            }

        }

        lineSpans = result;

        return lineCount();
    }

    public int lineCount()
    {
        // Half the array, one pair per line.
        return lineSpans.length >> 1;
    }

    public int lineHeight()
    {
        return fontHeight + extraSpacing;
    }

    public void reset()
    {
        text = null;
        extraSpacing = 0;
        fontHeight = 0;
        maxWidth = 0;
        font = null;
        // An empty array makes lineCount 0 and gives drawText's loop nothing to draw.
        lineSpans = new short[0];
        activeBreakChars = breakChars;
    }

    private static void applyToAll(Fadeable[] items, int alpha)
    {
        // Calls Fadeable.prepare on the array and then sets the same alpha on each item.
        Fadeable.prepare(items);

        int i = 0; for (int limit = items.length; i < limit; i++)
            items[i].setAlpha(alpha);
    }
}
