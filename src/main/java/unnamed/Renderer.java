package unnamed;

/**
 * The sprite cache. load(imageId, sheetId) loads the part table imageId (which names its own
 * image) and the sheet sheetId drawn with those parts, keeping one sheet per (table, sheet) pair,
 * and leaves their slots in getImageIndex and getSheetIndex. Each load counts a use; release
 * drops one, and release() frees what nobody uses any more. Negative ids are ignored.
 */
public class Renderer {
    public static Sprite[][] images = new Sprite[16][];
    public static SpriteSheet[] sheets = new SpriteSheet[16];
    private static int[] imageIds = new int[16];
    private static int[] imageUses = new int[16];
    private static int[] sheetKeys = new int[16];
    private static int[] sheetUses = new int[16];
    private static int imageIndex;
    private static int sheetIndex;

    public static void load(int imageId, int sheetId) {
        imageIndex = -1;
        sheetIndex = -1;
        if (imageId < 0) {
            return;
        }
        imageIndex = slotFor(imageIds, images, imageId);
        if (images[imageIndex] == null) {
            images[imageIndex] = ResourceLoader.loadSprites(imageId);
            imageIds[imageIndex] = imageId;
        }
        imageUses[imageIndex]++;
        if (sheetId >= 0) {
            int key = imageIndex << 16 | sheetId;
            sheetIndex = slotFor(sheetKeys, sheets, key);
            if (sheets[sheetIndex] == null) {
                sheets[sheetIndex] = SpriteSheet.load(sheetId);
                sheets[sheetIndex].setParts(images[imageIndex]);
                sheetKeys[sheetIndex] = key;
            }
            sheetUses[sheetIndex]++;
        }
    }

    /**
     * The slot that holds key, else the first free slot; the arrays grow when all are taken.
     */
    private static int slotFor(int[] keys, Object[] items, int key) {
        int free = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && keys[i] == key) {
                return i;
            }
            if (items[i] == null && free < 0) {
                free = i;
            }
        }
        if (free < 0) {
            free = items.length;
            grow();
        }
        return free;
    }

    private static void grow() {
        int n = images.length * 2;
        Sprite[][] newImages = new Sprite[n][];
        System.arraycopy(images, 0, newImages, 0, images.length);
        images = newImages;
        SpriteSheet[] newSheets = new SpriteSheet[n];
        System.arraycopy(sheets, 0, newSheets, 0, sheets.length);
        sheets = newSheets;
        imageIds = copy(imageIds, n);
        imageUses = copy(imageUses, n);
        sheetKeys = copy(sheetKeys, n);
        sheetUses = copy(sheetUses, n);
    }

    private static int[] copy(int[] from, int n) {
        int[] to = new int[n];
        System.arraycopy(from, 0, to, 0, from.length);
        return to;
    }

    public static int getImageIndex() {
        return imageIndex;
    }

    public static int getSheetIndex() {
        return sheetIndex;
    }

    public static void release(int imageIndex, int sheetIndex) {
        if (imageIndex >= 0 && imageUses[imageIndex] > 0) {
            imageUses[imageIndex]--;
        }
        if (sheetIndex >= 0 && sheetUses[sheetIndex] > 0) {
            sheetUses[sheetIndex]--;
        }
    }

    public static void release() {
        for (int i = 0; i < images.length; i++) {
            if (imageUses[i] == 0) {
                images[i] = null;
            }
            if (sheetUses[i] == 0) {
                sheets[i] = null;
            }
        }
    }

    public static void releaseAll() {
        for (int i = 0; i < images.length; i++) {
            imageUses[i] = 0;
            sheetUses[i] = 0;
        }
        release();
    }
}
