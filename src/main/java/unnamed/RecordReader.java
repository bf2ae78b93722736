package unnamed;

import java.io.DataInputStream;

/**
 * The string table: a u16 count, then each string as written by writeUTF. A table that can't be
 * read leaves the strings read so far, and get answers "" for the rest.
 */
public class RecordReader {
    private String[] texts = new String[0];

    public RecordReader(DataInputStream stream, int size) {
        try {
            texts = new String[stream.readUnsignedShort()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = stream.readUTF();
            }
        } catch (Exception ignored) {
        }
    }

    public String get(int index) {
        return index >= 0 && index < texts.length && texts[index] != null ? texts[index] : "";
    }
}
