/*
 * Breaks a string into lines that fit a pixel width using a SpriteCache font, then draws only the
 * lines that fall inside the clip. layout must be called before paint. It stores start and length
 * pairs in lineOffsets, which paint walks two entries at a time. Lines break at newline characters
 * and at width overflow, and on overflow a break after an earlier space, @ or - is preferred.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class WrappedText {
    /**
     * Preferred break characters. A space is dropped at the break, while the others stay at the
     * end of the line.
     */
    private static final char[] DELIMITERS = {' ', '@', '-'};

    private Object host;
    private int extraSpacing;
    private String text;
    /**
     * Pairs of start index and length, one pair per line.
     */
    private short[] lineOffsets;
    private char[] breakChars;
    private SpriteCache font;
    private int lineHeight;
    private int wrapWidth;
    private int alpha = 255;

    public WrappedText(Object host) {
        this.host = host;
        reset();
    }

    public void paint(Graphics g, int x, int y, int anchor) {
        // Nothing is drawn until layout has set text; reset leaves it null.
        if (this.text == null) {
            return;
        }

        if (font.hasSprites() && alpha != 255) {
            applyAlpha(font.getSprites(), alpha);
        }

        int drawX = x;
        int drawY = y;

        // Lines are anchored at the centre or the right edge of the wrap width, and the anchor is
        // also passed on to drawSubstring.
        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            drawX = x + (wrapWidth >> 1);
        } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            drawX = x + wrapWidth;
        }

        int clipY = g.getClipY();
        int clipHeight = g.getClipHeight();

        int lineStride = getLineHeight();
        int drawLimit = clipY + clipHeight;

        int firstLine = 0;
        if (y < clipY) {
            firstLine = (clipY - y) / lineStride;
            drawY += firstLine * lineStride;
        }

        int index = firstLine << 1;
        int size = this.lineOffsets.length;

        // Drawing stops once a line would start below the clip bottom. Zero-length lines take up
        // space but draw nothing.
        while (index < size && drawY <= drawLimit) {
            short start = this.lineOffsets[index];
            short len = this.lineOffsets[index + 1];

            if (len > 0) {
                font.drawSubstring(g, this.text, start, len, drawX, drawY, anchor);
            }

            drawY += lineStride;
            index += 2;
        }
    }

    public int layout(SpriteCache font, String text, int wrapWidth) {
        this.text = text;
        this.wrapWidth = wrapWidth;

        int textLen = text.length();

        this.font = font;
        this.lineHeight = this.font.getHeight();

        short[] offsetBuffer = null;

        // two passes: measure, then write
        for (int pass = 0; pass < 2; pass++) {
            int idx = 0;
            int start = 0;

            while (start < textLen) {
                int end = start;
                int width = 0;
                boolean skipSeparator = false;
                int breakSkip = 1;

                // grow line until width overflow or newline
                while (width <= wrapWidth && end < textLen) {
                    char ch = text.charAt(end);

                    // skip leading space
                    if (start == end && ch == ' ') {
                        start++;
                        end++;
                        if (end < textLen) {
                            ch = text.charAt(end);
                        } else {
                            break;
                        }
                    }

                    if (ch == '\n' || ch == '\r') {
                        breakSkip = 1;
                        if (ch == '\r' && end + 1 < textLen && text.charAt(end + 1) == '\n') {
                            breakSkip = 2; //for \r\n
                        }
                        skipSeparator = true;
                        break;
                    }

                    int cw = this.font.charWidth(ch);

                    // A character that would overflow ends the line, but the first character of a
                    // line is always taken, so a single character wider than the wrap width still
                    // forms a line.
                    if (width + cw > wrapWidth && end > start) {
                        break;
                    }

                    width += cw;
                    end++;
                }

                // search for break char inside the line
                if (!skipSeparator && end < textLen) {
                    int bestIdx = -1;
                    for (int k = 0; k < this.breakChars.length; k++) {
                        char br = this.breakChars[k];
                        // Finds each delimiter's last position before end, ignoring a match at the
                        // line start. The latest position wins.
                        int idxFound = text.lastIndexOf(br, end - 1);
                        if (idxFound < start + 1) {
                            idxFound = -1;
                        }

                        // avoid splitting "2-3" type numbers on '-'
                        if (bestIdx < idxFound && (br != '-' || idxFound + 1 >= textLen || !Character.isDigit(text.charAt(idxFound + 1)))) {
                            bestIdx = idxFound;
                        }
                    }

                    // Breaking at a space ends the line before the space and skips it; other
                    // delimiters stay on the line. For ab-cd overflowing at d, the line becomes
                    // ab-.
                    if (bestIdx != -1 && bestIdx > start && bestIdx < end) {
                        end = bestIdx;
                        skipSeparator = text.charAt(bestIdx) == ' ';
                        if (!skipSeparator) {
                            end++;
                        }
                    }
                }

                if (offsetBuffer != null) {
                    // Start and length are cast to short, which holds values up to 32767.
                    offsetBuffer[idx] = (short) start;
                    offsetBuffer[idx + 1] = (short) (end - start);
                }

                idx += 2;
                // After a newline break, the newline (or both characters of \r\n) is skipped;
                // after a space break, the space is skipped.
                start = end + (skipSeparator ? breakSkip : 0);
            }

            if (offsetBuffer == null) {
                offsetBuffer = new short[idx];
            }
        }

        this.lineOffsets = offsetBuffer;
        return getLineCount();
    }

    public int getLineCount() {
        return lineOffsets.length >> 1;
    }

    public int getLineHeight() {
        return lineHeight + extraSpacing;
    }

    public void reset() {
        text = null;
        extraSpacing = 0;
        lineHeight = 0;
        wrapWidth = 0;
        font = null;

        lineOffsets = new short[0];
        breakChars = DELIMITERS;
    }

    private static void applyAlpha(Sprite[] sprites, int alpha) {
        // makeUnique is called on the array before each sprite's alpha is set. paint calls this
        // only when alpha is not 255.
        Sprite.makeUnique(sprites);
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].setAlpha(alpha);
        }
    }
}
