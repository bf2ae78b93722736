package unnamed;

// Save record: four three-entry int tables and 300 unlock flags,
// read from and written to the record cache.
public class SaveData extends RecordCache {

    public static int[] slotIds;
    public static int[] slotScores;
    public static int[] slotTimes;
    public static int[] slotMoves;
    public static boolean[] unlocked;
    public static int pendingCount;

    public SaveData() {
        RecordCache.allocate(2);
        allocArrays();
        onMissing(0);
        loadAll();
    }

    public void allocArrays() {
        slotIds = new int[3];
        slotScores = new int[3];
        slotTimes = new int[3];
        slotMoves = new int[3];
        unlocked = new boolean[300];
    }

    public void onMissing(int i) {
        int j;

        switch (i) {
            case 0:
                RecordCache.cache[i] = new byte[648];
                for (j = 0; j < slotIds.length; j++) {
                    slotIds[j] = 0;
                    slotScores[j] = 0;
                    slotTimes[j] = 0;
                    slotMoves[j] = 0;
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
                for (j = 0; j < slotIds.length; j++) {
                    slotIds[j] = CanvasBase.readInt();
                }

                for (j = 0; j < slotIds.length; j++) {
                    slotScores[j] = CanvasBase.readInt();
                }

                for (j = 0; j < slotIds.length; j++) {
                    slotTimes[j] = CanvasBase.readInt();
                }

                for (j = 0; j < slotIds.length; j++) {
                    slotMoves[j] = CanvasBase.readInt();
                }

                for (j = 0; j < unlocked.length; j++) {
                    unlocked[j] = CanvasBase.readBoolean();
                }
                break;
        }
    }

    public void onStored(int i) {
        int j;

        switch (i) {
            case 0:
                for (j = 0; j < slotIds.length; j++) {
                    CanvasBase.writeInt(slotIds[j]);
                }

                for (j = 0; j < slotIds.length; j++) {
                    CanvasBase.writeInt(slotScores[j]);
                }

                for (j = 0; j < slotIds.length; j++) {
                    CanvasBase.writeInt(slotTimes[j]);
                }

                for (j = 0; j < slotIds.length; j++) {
                    CanvasBase.writeInt(slotMoves[j]);
                }

                for (j = 0; j < unlocked.length; j++) {
                    CanvasBase.writeBoolean(unlocked[j]);
                }
                break;
        }
    }
}
