/*
 * Keeps four three-entry score tables and 300 unlock flags in static arrays shared across the
 * program, mapped onto record 0 of the record cache; record 1 only gets an empty 80-byte buffer.
 * The constructor allocates the arrays, lets onMissing(0) set defaults, then calls loadAll.
 */
package unnamed;

// Save record: four three-entry int tables and 300 unlock flags,
// read from and written to the record cache.
public class SaveData extends RecordCache {

    public static int[] mode1Scores;
    public static int[] mode2Scores;
    public static int[] mode3Scores;
    public static int[] mode4Scores;
    public static boolean[] unlocked;
    public static int lastSlot;

    public SaveData() {
        RecordCache.allocate(2);
        allocArrays();
        // onMissing writes into the arrays, so allocArrays must run first.
        onMissing(0);
        loadAll();
    }

    public void allocArrays() {
        mode1Scores = new int[3];
        mode2Scores = new int[3];
        mode3Scores = new int[3];
        mode4Scores = new int[3];
        unlocked = new boolean[300];
    }

    public void onMissing(int i) {
        int j;

        switch (i) {
            case 0:
                // Record 0 gets a 648-byte buffer, and all scores and flags are reset to zero and
                // false.
                RecordCache.cache[i] = new byte[648];
                for (j = 0; j < mode1Scores.length; j++) {
                    mode1Scores[j] = 0;
                    mode2Scores[j] = 0;
                    mode3Scores[j] = 0;
                    mode4Scores[j] = 0;
                }

                for (j = 0; j < unlocked.length; j++) {
                    unlocked[j] = false;
                }
                break;
            case 1:
                RecordCache.cache[i] = new byte[80];
                break;
        }
    }

    public void onLoaded(int i) {
        int j;

        switch (i) {
            case 0:
                // Fields are read in the order onChunkSaving writes them: the four tables in mode
                // order, then the 300 flags. Changing one order without the other shifts every
                // later value. Every table loop uses mode1Scores.length, so the four tables must
                // keep the same length.
                for (j = 0; j < mode1Scores.length; j++) {
                    mode1Scores[j] = CanvasBase.readInt();
                }

                for (j = 0; j < mode1Scores.length; j++) {
                    mode2Scores[j] = CanvasBase.readInt();
                }

                for (j = 0; j < mode1Scores.length; j++) {
                    mode3Scores[j] = CanvasBase.readInt();
                }

                for (j = 0; j < mode1Scores.length; j++) {
                    mode4Scores[j] = CanvasBase.readInt();
                }

                for (j = 0; j < unlocked.length; j++) {
                    unlocked[j] = CanvasBase.readBoolean();
                }
                break;
        }
    }

    public void onChunkSaving(int i) {
        int j;

        switch (i) {
            case 0:
                for (j = 0; j < mode1Scores.length; j++) {
                    CanvasBase.writeInt(mode1Scores[j]);
                }

                for (j = 0; j < mode1Scores.length; j++) {
                    CanvasBase.writeInt(mode2Scores[j]);
                }

                for (j = 0; j < mode1Scores.length; j++) {
                    CanvasBase.writeInt(mode3Scores[j]);
                }

                for (j = 0; j < mode1Scores.length; j++) {
                    CanvasBase.writeInt(mode4Scores[j]);
                }

                for (j = 0; j < unlocked.length; j++) {
                    CanvasBase.writeBoolean(unlocked[j]);
                }
                break;
        }
    }
}
