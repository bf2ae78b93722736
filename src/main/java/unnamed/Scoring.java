/*
 * Persists progress data through ChunkedStore, which is set to two chunks. Chunk 0 holds four
 * 3-entry int arrays and 300 unlock flags, written and read field by field in the same order
 * through the MainCanvas helpers. Chunk 1 is only given an 80-byte buffer, and no fields are read
 * or written for it. The arrays are static, so every screen sees the same values once the
 * constructor has run.
 */
package unnamed;

public class Scoring extends ChunkedStore {
    public static int[] mode1Scores;
    public static int[] mode2Scores;
    public static int[] mode3Scores;
    public static int[] mode4Scores;
    public static boolean[] unlocked;
    public static int lastSlot;

    /**
     * The arrays must be allocated before onChunkMissing(0) zeroes them and before loadAll can
     * fill them from storage.
     */
    public Scoring() {
        ChunkedStore.setChunkCount(2);
        allocArrays();
        onChunkMissing(0);
        loadAll();
    }

    public void allocArrays() {
        this.mode1Scores = new int[3];
        this.mode2Scores = new int[3];
        this.mode3Scores = new int[3];
        this.mode4Scores = new int[3];
        this.unlocked = new boolean[300];
    }

    /**
     * Called for a chunk with no stored data. It allocates that chunk's byte buffer, and for chunk
     * 0 it also resets every field to zero or false.
     */
    public void onChunkMissing(int chunk) {
        switch (chunk) {
            case 0:
                chunks[chunk] = new byte[648];

                for (int i = 0; i < mode1Scores.length; i++) {
                    mode1Scores[i] = 0;
                    mode2Scores[i] = 0;
                    mode3Scores[i] = 0;
                    mode4Scores[i] = 0;
                }

                for (int i = 0; i < unlocked.length; i++) {
                    unlocked[i] = false;
                }

                break;
            case 1:
                chunks[chunk] = new byte[80];

                break;
        }
    }

    /**
     * The read order must match onChunkSaving exactly: all mode1Scores, then mode2Scores,
     * mode3Scores and mode4Scores, then the 300 flags. Reordering either method corrupts saved
     * progress. Every loop is bounded by mode1Scores.length, so the four int arrays must keep the
     * same length.
     */
    public void onChunkLoaded(int chunk) {
        switch (chunk) {
            case 0:
                for (int i = 0; i < mode1Scores.length; i++) {
                    mode1Scores[i] = MainCanvas.readInt();
                }

                for (int i = 0; i < mode1Scores.length; i++) {
                    mode2Scores[i] = MainCanvas.readInt();
                }

                for (int i = 0; i < mode1Scores.length; i++) {
                    mode3Scores[i] = MainCanvas.readInt();
                }

                for (int i = 0; i < mode1Scores.length; i++) {
                    mode4Scores[i] = MainCanvas.readInt();
                }

                for (int i = 0; i < unlocked.length; i++) {
                    unlocked[i] = MainCanvas.readBoolean();
                }

                break;
        }
    }

    public void onChunkSaving(int chunk) {
        switch (chunk) {
            case 0:
                for (int i = 0; i < mode1Scores.length; i++) {
                    MainCanvas.writeInt(mode1Scores[i]);
                }

                for (int i = 0; i < mode1Scores.length; i++) {
                    MainCanvas.writeInt(mode2Scores[i]);
                }

                for (int i = 0; i < mode1Scores.length; i++) {
                    MainCanvas.writeInt(mode3Scores[i]);
                }

                for (int i = 0; i < mode1Scores.length; i++) {
                    MainCanvas.writeInt(mode4Scores[i]);
                }

                for (int i = 0; i < unlocked.length; i++) {
                    MainCanvas.writeBoolean(unlocked[i]);
                }

                break;
        }
    }
}
