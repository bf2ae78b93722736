package unnamed;

public class Board extends SpriteLayer {
	
	private final int tableSize = 300;
	private final int capacityHint = 30;
	private final int tilesPerRow = 10;
	public static int cellWidth;
	public static int cellHeight;
	public static int halfCell;
	
	private boolean mirrored;
	private int pendingStart;
	private int cursorStart;
	private int columns;
	private int cellCount;
	private int destroyedCount;
	private int activeMoves;
	private int[] slotTable;
	private int[] slotOrder;
	private int[] valueGrid;
	private int[] previousValues;
	private int[] posX;
	private int[] posY;
	private boolean[] flashing;
	private boolean[] markedDone;
	private boolean ready2;
	private boolean pendingShift;
	private int busyCount;
	private boolean[] enabledFlags;
	private boolean[] damagedFlags;
	private boolean[] consumed;
	private int[] pendingIndices;
	private boolean[] hasPending;
	private int[] savedB;
	private int[] savedC;
	private AnimatedSprite[] savedD;
	private Drawable[] savedE;
	private int[] savedF;
	private int[][] savedX;
	private int[] savedY;
	private int[][] savedL;
	private int[] savedM;
	private int[][] savedK;

	public Board(boolean mirror)
	{
		mirrored = mirror;
		pendingStart = 0;
		cursorStart = 0;
		activeMoves = 0;
		destroyedCount = 0;
		busyCount = 0;
		ready2 = true;
		pendingShift = false;
	}

	public void allocate(int count)
	{
		super.allocate(count * 4);
		cellCount = count;
		slotTable = new int[300];
		slotOrder = new int[count];
		valueGrid = new int[count];
		previousValues = new int[count];
		posX = new int[count * 2];
		posY = new int[count * 2];
		flashing = new boolean[count];
		markedDone = new boolean[count];
		enabledFlags = new boolean[count * 3];
		damagedFlags = new boolean[count * 4];
		consumed = new boolean[count];
		savedB = new int[count]; 
		savedC = new int[count]; 
		savedD = new AnimatedSprite[count]; 
		savedE = new Drawable[count]; 
		savedF = new int[count]; 
		savedX = new int[count][]; 
		savedY = new int[count]; 
		savedL = new int[count][]; 
		savedM = new int[count]; 
		savedK = new int[count][];
	}

	public void layout(int originX, int originY, int cellSize, int columnCount, int rowCount)
	{
		pendingIndices = new int[cellCount];
		columns = columnCount;
		hasPending = new boolean[columns];
		cellWidth = cellSize;
		cellHeight = cellSize;
		halfCell = cellSize / 2;
		destroyedCount = 0;
		for (int i = 0; i < cellCount; i++) {
			posX[i] = i % columnCount * cellWidth + originX;
			posY[i] = i / columnCount * cellHeight + originY;
			slotOrder[i] = i;
			enabledFlags[i] = true;
			flashing[i] = false;
			markedDone[i] = false;
			consumed[i] = false;
			valueGrid[i] = i;
			previousValues[i] = -1;
			pendingIndices[i] = -1;
		}
	}


	public void drawTiles()
	{
		for (int i = 0; i < cellCount; i++) {
			damagedFlags[i] = false;
			if (!mirrored) {
				addAnimated(7170, 7168, 1, posX[i], posY[i]);
			} else {
				addAnimated(7170, 7168, 0, posX[i], posY[i]);
			}
		}

	}


	public void drawHighlights()
	{
		for (int i = 0; i < cellCount; i++) {
			damagedFlags[i] = false;
			if (!mirrored) {
				addAnimated(10240, 9217, 0, posX[i] + halfCell, posY[i] + halfCell);
			} else {
				addAnimated(10240, 9217, 1, posX[i] + halfCell, posY[i] + halfCell);
			}
			posX[spriteCount - 1] = posX[i] + halfCell;
			posY[spriteCount - 1] = posY[i] + halfCell;
		}

	}


	public void drawMarkers()
	{
		pendingStart = spriteCount;
		for (int i = 0; i < cellCount; i++) {
			damagedFlags[i] = false;

			if (!mirrored) {
				enabledFlags[spriteCount] = true;
				addAnimated(7170, 7168, 6, posX[i], posY[i]);
				continue;
			}

			enabledFlags[spriteCount] = false;
			addAnimated(7170, 7168, 4, posX[i], posY[i]);
		}

	}


	public void drawCursor()
	{
		cursorStart = spriteCount;
		for (int i = 0; i < cellCount; i++) {
			damagedFlags[i] = false;
			addAnimated(7170, 7168, 8, posX[i], posY[i]);
		}

	}

	public int getX3(int index)
	{
		return posX[index];
	}

	public int getY3(int index)
	{
		return posY[index];
	}

	public int getCount()
	{
		return cellCount;
	}

	public int getDestroyed()
	{
		return destroyedCount;
	}

	public int getScore()
	{
		return activeMoves;
	}

	public int getValueAt(int column, int row)
	{
		return valueGrid[column + row * columns];
	}

	public int getValue2(int index)
	{
		return valueGrid[index];
	}

	public void setValueAt(int column, int row, int value)
	{
		setValue(column + row * columns, value);
	}

	public void setValue(int index, int value)
	{
		if (value == 999) {
			placeAnimated(index + cellCount, 9218, 9216, 2, posX[index + cellCount], posY[index + cellCount]);
		} else {
			placeAnimated(index + cellCount, tileCode(value), 9217, 2, posX[index + cellCount], posY[index + cellCount]);
		}
		valueGrid[index] = value;
	}

	public boolean[] getFlagsA()
	{
		return flashing;
	}

	public boolean[] getFlagsB()
	{
		return markedDone;
	}

	public boolean isEnabled(int column, int row)
	{
		return column < 0 || row < 0 ? false : enabledFlags[column + row * columns];
	}

	public boolean isIdle()
	{
		return busyCount == 0 && activeMoves == 0;
	}

	public boolean isReady2()
	{
		return ready2;
	}

	private int[] sortDescending(int[] values)
	{
		for (int i = 1; i < values.length; i++) {
			int j = values[i];
			int k;
			for (k = i; k > 0 && values[k - 1] < j; k--) {
				values[k] = values[k - 1];
			}

			values[k] = j;
		}

		return values;
	}

	private void addPending(int index)
	{
		for (int i = 0; i < cellCount; i++) {
			if (index > pendingIndices[i] && pendingIndices[i] == -1) {
				pendingIndices[i] = index;
				break;
			}
		}

		pendingIndices = sortDescending(pendingIndices);
	}

	private void removePending(int index)
	{
		for (int i = 0; i < cellCount; i++) {
			if (index == pendingIndices[i]) {
				pendingIndices[i] = -1;
			}
		}

		pendingIndices = sortDescending(pendingIndices);
	}

	private void updateSlot(int index)
	{
		if (damagedFlags[index] && animSprites[index].remainingTime() == -1) {
			damagedFlags[index] = false;
			busyCount--;
		}
		if (index >= pendingStart && index < spriteCount && frames[index] == 6 && enabledFlags[index]) {
			setFrame(index - cellCount, 0);
			setFrame(index - cellCount * 2, 4);
			enabledFlags[index] = false;
		}
		if (!ready2 && isIdle()) {
			ready2 = true;
		}
		if (index >= 0 && index < cellCount && flashing[index]) {
			setPosition(index + cellCount, getSpriteX(index) + halfCell, getSpriteY(index) + halfCell);
			if (animSprites[index].remainingTime() == -1) {
				flashing[index] = false;
				activeMoves--;
				if (!markedDone[index]) {
					valueGrid[index] = previousValues[index];
				}
				copyIn(index);
				setPosition(index, posX[index], posY[index]);
				setPosition(index + cellCount, posX[index + cellCount], posY[index + cellCount]);
			}
		}
		if (pendingShift && ready2 && index < cellCount) {
			pendingShift = false;
			for (int i = 0; i < cellCount; i++) {
				markedDone[i] = false;
				flashing[i] = false;
				damagedFlags[i] = false;
				enabledFlags[i] = true;
				consumed[i] = false;
				frames[i + cellCount] = 1;
			}
		}
	}

	private void refreshSlots()
	{
		for (int i = 0; i < hasPending.length; i++) {
			if (hasPending[i] && !ready2) {
				int[] arrField = {
						getSpriteX(i), getSpriteY(i), cellWidth, (getSpriteY(i + columns + cellCount) - getSpriteY(i + cellCount))
				};
				setClipBox(i + cellCount * 2, arrField);
				setClipBox(i + cellCount, arrField);
				setClipBox(i, arrField);
				continue;
			}

			int[] arrField1 = new int[4];
			setClipBox(i + cellCount * 2, arrField1);
			setClipBox(i + cellCount, arrField1);
			setClipBox(i, arrField1);
		}
	}

	private void copyOut(int target, int source)
	{
		savedB[target] = imageIndices[source + cellCount];
		savedC[target] = sheetIndices[source + cellCount];
		savedD[target] = animSprites[source + cellCount];
		savedE[target] = sprites[source + cellCount];
		savedF[target] = rotations[source + cellCount];
		savedX[target] = positions[source + cellCount];
		savedY[target] = frames[source + cellCount];
		savedL[target] = frameTimers[source + cellCount];
		savedM[target] = seqIndex[source + cellCount];
		savedK[target] = frameSeqs[source + cellCount];
	}

	private void copyIn(int index)
	{
		imageIndices[index + cellCount] = savedB[index];
		sheetIndices[index + cellCount] = savedC[index];
		animSprites[index + cellCount] = savedD[index];
		sprites[index + cellCount] = savedE[index];
		rotations[index + cellCount] = savedF[index];
		positions[index + cellCount] = savedX[index];
		frames[index + cellCount] = savedY[index];
		frameTimers[index + cellCount] = savedL[index];
		seqIndex[index + cellCount] = savedM[index];
		frameSeqs[index + cellCount] = savedK[index];
	}

	public void setFrame(int index, int frame)
	{
		super.setFrame(index, frame);
		if (!damagedFlags[index] && animSprites[index].remainingTime() != -1) {
			damagedFlags[index] = true;
			busyCount++;
		}
	}

	public void clearEnabled()
	{
		for (int i = 0; i < cellCount; i++) {
			if (enabledFlags[i]) {
				consumed[i] = true;
				valueGrid[i] = -1;
				enabledFlags[i] = false;
				setFrame(i, 2);
				setFrame(i + cellCount, 0);
				addPending(i);
				destroyedCount++;
			}
		}

	}

	public void occupy(int column, int row)
	{
		if (column >= 0 && row >= 0) {
			int i = column + row * columns;
			if (enabledFlags[i]) {
				consumed[i] = true;
				valueGrid[i] = -1;
				enabledFlags[i] = false;
				setFrame(i, 1);
				setFrame(i + cellCount, 0);
				setFrame(i + cellCount * 3, 7);
				addPending(i);
				destroyedCount++;
			}
		}
	}

	public void release(int index, int value)
	{
		if (!enabledFlags[index]) {
			setFrame(index, 0);
			if (value == 999) {
				placeAnimated(index + cellCount, 9218, 9216, 1, posX[index] + halfCell, posY[index] + halfCell);
			} else {
				placeAnimated(index + cellCount, tileCode(value), 9217, 1, posX[index] + halfCell, posY[index] + halfCell);
			}
			setFrame(index + cellCount * 2, 3);
			consumed[index] = false;
			valueGrid[index] = value;
			enabledFlags[index] = true;
			removePending(index);
			destroyedCount--;
		}
	}

	public void replaceWith(int index, int value, boolean adjustFlag, int adjustAmount)
	{
		if (!enabledFlags[index]) {
			setFrame(index, 0);
			if (value == 999) {
				placeAnimated(index + cellCount, 9218, 9216, 1, posX[index] + halfCell, posY[index] + halfCell);
			} else {
				placeAnimated(index + cellCount, tileCode(value), 9217, 1, posX[index] + halfCell, posY[index] + halfCell);
			}
			rotate(index + cellCount, adjustFlag, adjustAmount);
			setFrame(index + cellCount * 2, 3);
			consumed[index] = false;
			valueGrid[index] = value;
			enabledFlags[index] = true;
			removePending(index);
			destroyedCount--;
		}
	}

	public void occupyAt(int column, int row, int value)
	{
		if (column >= 0 && row >= 0) {
			release(column + row * columns, value);
		}
	}

	public void replaceAt(int column, int row, int value, boolean adjustFlag, int adjustAmount)
	{
		if (column >= 0 && row >= 0) {
			replaceWith(column + row * columns, value, adjustFlag, adjustAmount);
		}
	}

	public void markSlot(int column, int row)
	{
		if (column >= 0 && row >= 0) {
			int i = column + row * columns;
			setFrame(i, 0);
			setFrame(i + cellCount, 1);
			setFrame(i + cellCount * 2, 3);
			enabledFlags[i + cellCount * 2] = false;
			enabledFlags[i] = true;
		}
	}

	public void resetSlot(int column, int row)
	{
		if (column >= 0 && row >= 0) {
			reset(column + row * columns);
		}
	}

	public void reset(int index)
	{
		setFrame(index + cellCount * 2, 5);
		enabledFlags[index + cellCount * 2] = true;
		enabledFlags[index] = false;
	}

	public void clearSlot(int column, int row)
	{
		if (column >= 0 && row >= 0) {
			markFrame(column + row * columns);
		}
	}

	public void markFrame(int index)
	{
		setFrame(index + cellCount, 3);
	}

	private void shiftSlot(int index)
	{
		if (index >= columns) {
			pendingShift = true;
			if (!consumed[index - columns]) {
				valueGrid[index] = valueGrid[index - columns];
				valueGrid[index - columns] = -1;
				markedDone[index - columns] = true;
				enabledFlags[index - columns] = false;
				consumed[index - columns] = true;
				markedDone[index] = true;
				flashing[index] = true;
				addPending(index - columns);
				activeMoves++;
				setFrame(index - columns, 2);
				setFrame(index - columns + cellCount, 0);
				copyOut(index, index - columns);
				copyIn(index);
				setFrame(index + cellCount, 1);
				setPosition(index + cellCount, posX[index] + halfCell, posY[index] - cellHeight + halfCell);
				setPosition(index, posX[index], posY[index] - cellHeight);
				setFrame(index, 13);
				consumed[index] = false;
				removePending(index);
			}
			shiftSlot(index - columns);
		} else if (index >= 0) {
			release(index, MatchGameScreen.randomGem());
			ready2 = false;
		}
	}

	private int[] collectPending()
	{
		int[] arrField = new int[columns];
		for (int i = 0; i < columns; i++) {
			arrField[i] = -1;
			hasPending[i] = false;
		}

		for (int i = 0; i < destroyedCount; i++) {
			if (arrField[pendingIndices[i] % columns] == -1) {
				arrField[pendingIndices[i] % columns] = pendingIndices[i];
				hasPending[pendingIndices[i] % columns] = true;
			}
		}

		return sortDescending(arrField);
	}

	public void resolveShifts()
	{
		if (destroyedCount > 0 && isIdle()) {
			int[] arrField = collectPending();
			for (int i = 0; i < arrField.length; i++) {
				if (arrField[i] >= 0) {
					shiftSlot(arrField[i]);
				}
			}
		}
	}

	public void moveTile(int fromColumn, int fromRow, int toColumn, int toRow)
	{
		if (fromColumn >= 0 && fromRow >= 0 && toColumn >= 0 && toRow >= 0) {
			int i = fromColumn + fromRow * columns;
			int j = toColumn + toRow * columns;
			flashing[i] = true;
			copyOut(j, i);
			previousValues[j] = valueGrid[i];
			activeMoves++;
			if (fromColumn == toColumn) {
				if (fromRow > toRow) {
					setFrame(i, 15);
				} else {
					setFrame(i, 13);
				}
			} else if (fromColumn > toColumn) {
				setFrame(i, 11);
			} else {
				setFrame(i, 9);
			}
		}
	}

	public int tileIndex(int value)
	{
		return 10240 + (1024 * (value / 10) + value % 10);
	}

	public int tileCode(int value)
	{
		return tileIndex(value);
	}

	public void update()
	{
		isIdle();
		if (!isPaused()) {
			for (int i = 0; i < spriteCount; i++) {
				applyAnimation(i);
				updateSlot(i);
			}

			refreshSlots();
		}
	}

	private void applyAnimation(int index)
	{
		if (sprites[index] != null) {
			if (frameSeqs[index] == null || seqIndex[index] < 0 || seqIndex[index] >= frameSeqs[index].length) {
				if (sprites[index].getKind() == 2) {
					animSprites[index].advance(Widget.frameTime);
					if (animSprites[index].remainingTime() == 0) {
						frames[index]++;
						animSprites[index].setAnimation(frames[index]);
					}

				}
			} else if (frames[index] != frameSeqs[index][seqIndex[index]]) {
				setFrame(index, frameSeqs[index][seqIndex[index]]);
			} else {
				if (sprites[index].getKind() == 2) {
					animSprites[index].advance(Widget.frameTime);
					if (animSprites[index].remainingTime() == 0) {
						seqIndex[index]++;
						return;
					}
				}

				frameTimers[index][seqIndex[index]] -= Widget.frameTime;
				if (frameTimers[index][seqIndex[index]] < 0) {
					seqIndex[index]++;
				}
			}
		}
	}
}
