package unnamed;

/**
 * Store of numbered byte chunks held in shared static slots; subclasses fill or read a chunk
 * through the MainCanvas buffers.
 */
public abstract class ChunkedStore {
    public static byte[][] chunks;
    public static int chunkCount;
    public MainCanvas store = Globals.canvas;

    public abstract void onChunkLoaded(int i);

    public abstract void onChunkMissing(int i);

    public abstract void onChunkSaving(int i);

    /**
     * The array must be sized here before loading; with chunks still null, loadChunk and saveChunk
     * do nothing.
     */
    public static void setChunkCount(int n) {
        chunkCount = n;
        chunks = new byte[chunkCount][];
    }

    public void loadAll() {
        for (int i = 0; i < chunkCount; i++) {
            loadChunk(i);
        }
    }

    // A chunk without a stored record is initialised by the subclass and written back
    public void loadChunk(int index) {
        if (chunks != null) {
            chunks[index] = this.store.readRecord(index);
            if (chunks[index] == null) {
                // onChunkMissing must put a new array in chunks[index]; if it leaves null,
                // saveChunk skips the write.
                onChunkMissing(index);
                saveChunk(index);
            } else {
                // The subclass reads from the shared readBuffer starting at position 0, so this
                // chunk must be set just before the callback.
                MainCanvas.readBuffer = chunks[index];
                MainCanvas.readPos = 0;
                onChunkLoaded(index);
            }
        }
    }

    public void saveChunk(int index) {
        if (chunks != null && chunks[index] != null) {
            // onChunkSaving writes into this same array through writeBuffer, and the array is
            // stored only once it returns.
            MainCanvas.writeBuffer = chunks[index];
            MainCanvas.writePos = 0;
            onChunkSaving(index);
            this.store.writeRecord(index, chunks[index]);
        }
    }
}
