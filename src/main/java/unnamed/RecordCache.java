/*
 * Keeps one byte array per numbered record in a static cache shared by all subclasses, reading and
 * writing through the canvas store, while subclasses parse or fill that data in the callbacks.
 */
package unnamed;

public abstract class RecordCache {
	
	public CanvasBase store;
	public static byte[][] cache;
	public static int cacheSize;
	
	public RecordCache() {
		store = GameEngine.canvas;
	}
	
	public static void allocate(int size) {
		cacheSize = size;
		cache = new byte[cacheSize][];
	}
	
	public void loadAll() {
		for (int i = 0; i < cacheSize; i++) {
			load(i);
		}
	}
	
	public abstract void onMissing(int i);
	public abstract void onLoaded(int i);
	public abstract void onChunkSaving(int i);
	
	/**
	 * Does nothing until allocate runs; a missing record is saved only if onMissing puts an array
	 * in cache[i].
	 */
	public void load(int i) {
		if (cache != null) {
			cache[i] = store.readRecord(i);
			if (cache[i] == null) {
				onMissing(i);
				save(i);
			} else {
				CanvasBase.readBuffer = cache[i];
				CanvasBase.readPos = 0;
				onLoaded(i);
			}
		}
	}

	public void save(int i) {
		if (cache != null) {
			if (cache[i] != null) {
				CanvasBase.writeBuffer = cache[i];
				CanvasBase.writePos = 0;
				onChunkSaving(i);
				store.writeRecord(i, cache[i]);
			}
		}
	}

}
