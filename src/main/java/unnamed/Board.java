/*
 * Keeps a grid of cells, each drawn by four sprites of the inherited layer in bands of cellCount:
 * tile at i, face at i + cellCount, cover at i + 2*cellCount and removal mark at i + 3*cellCount.
 * So allocate, layout, addTiles, addFaces, addCovers and addRemovalMarks must run in that order.
 * valueGrid holds each cell's value, and emptied cells also enter a descending pending list. Once
 * idle, resolveShifts drops values one row down each column and refills top cells through fill.
 * update advances every sprite and, through updateSlot, ends moves, keeps busyCount and sets
 * settled again.
 */
package unnamed;

public class Board extends SpriteLayer {
	
	private final int tableSize = 300;
	private final int capacityHint = 30;
	private final int tilesPerRow = 10;
	/**
	 * Static, so the last layout on any Board sets them for every Board.
	 */
	public static int cellWidth;
	public static int cellHeight;
	public static int halfCell;
	
	private boolean faceUp;
	private int coverStart;
	private int removalMarkStart;
	private int columns;
	private int cellCount;
	private int destroyedCount;
	private int activeMoves;
	private int[] slotTable;
	private int[] slotOrder;
	/**
	 * Row-major: cell (column, row) is column + row * columns. -1 marks an emptied cell, and 999
	 * is drawn with an image and sheet of its own.
	 */
	private int[] valueGrid;
	/**
	 * The value a cell takes when its move ends, written by the moveTile whose target is that
	 * cell.
	 */
	private int[] incomingValues;
	/**
	 * Entries below cellCount are cell top-left corners; entries from cellCount on are face
	 * centres, set by addFaces.
	 */
	private int[] posX;
	private int[] posY;
	private boolean[] movingFlags;
	private boolean[] droppedFlags;
	private boolean settled;
	private boolean pendingShift;
	private int busyCount;
	/**
	 * Indexed by sprite. Below cellCount it marks a cell holding a live value; from 2*cellCount it
	 * marks a cover that updateSlot acts on once it shows frame 6.
	 */
	private boolean[] enabledFlags;
	/**
	 * Per sprite: whether it is counted in busyCount, so each sprite is counted once.
	 */
	private boolean[] animatingFlags;
	/**
	 * A consumed cell has been emptied or has lost its value to the cell below; shiftSlot pulls
	 * only from cells above that are not consumed.
	 */
	private boolean[] consumed;
	/**
	 * Emptied cell indices sorted descending, with -1 in unused slots at the end.
	 */
	private int[] pendingIndices;
	private boolean[] hasPending;
	/**
	 * Face sprite state parked per target cell by copyOut and moved back into that cell's face
	 * slot by copyIn when its move ends.
	 */
	private int[] savedSheetIds;
	private int[] savedSlotIds;
	private AnimatedSprite[] savedAnimSprites;
	private Drawable[] savedSprites;
	private int[] savedRotations;
	private int[][] savedPositions;
	private int[] savedFrames;
	private int[][] savedFrameTimers;
	private int[] savedSeqIndex;
	private int[][] savedFrameSeqs;

	public Board(boolean faceUp)
	{
		this.faceUp = faceUp;
		coverStart = 0;
		removalMarkStart = 0;
		activeMoves = 0;
		destroyedCount = 0;
		busyCount = 0;
		settled = true;
		pendingShift = false;
	}

	public void allocate(int count)
	{
		// Four sprites per cell; allocate must come before layout, which fills the arrays sized
		// here.
		super.allocate(count * 4);
		cellCount = count;
		slotTable = new int[tableSize];
		slotOrder = new int[count];
		valueGrid = new int[count];
		incomingValues = new int[count];
		posX = new int[count * 2];
		posY = new int[count * 2];
		movingFlags = new boolean[count];
		droppedFlags = new boolean[count];
		enabledFlags = new boolean[count * 3];
		animatingFlags = new boolean[count * 4];
		consumed = new boolean[count];
		savedSheetIds = new int[count]; 
		savedSlotIds = new int[count]; 
		savedAnimSprites = new AnimatedSprite[count]; 
		savedSprites = new Drawable[count]; 
		savedRotations = new int[count]; 
		savedPositions = new int[count][]; 
		savedFrames = new int[count]; 
		savedFrameTimers = new int[count][]; 
		savedSeqIndex = new int[count]; 
		savedFrameSeqs = new int[count][];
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
			// Cells run row-major: with columnCount 8, cellSize 40 and origin (0, 100), cell 10 is
			// column 2, row 1, at (80, 140).
			posX[i] = i % columnCount * cellWidth + originX;
			posY[i] = i / columnCount * cellHeight + originY;
			slotOrder[i] = i;
			enabledFlags[i] = true;
			movingFlags[i] = false;
			droppedFlags[i] = false;
			consumed[i] = false;
			// Until setValue or fill runs, a cell's value is its own index.
			valueGrid[i] = i;
			incomingValues[i] = -1;
			pendingIndices[i] = -1;
		}
	}


	public void addTiles()
	{
		for (int i = 0; i < cellCount; i++) {
			animatingFlags[i] = false;
			if (!faceUp) {
				addAnimated(7170, 7168, 1, posX[i], posY[i]);
			} else {
				addAnimated(7170, 7168, 0, posX[i], posY[i]);
			}
		}

	}


	public void addFaces()
	{
		for (int i = 0; i < cellCount; i++) {
			animatingFlags[i] = false;
			if (!faceUp) {
				addAnimated(10240, 9217, 0, posX[i] + halfCell, posY[i] + halfCell);
			} else {
				addAnimated(10240, 9217, 1, posX[i] + halfCell, posY[i] + halfCell);
			}
			// spriteCount - 1 is the face just added, which is cellCount + i when the tiles came
			// first, so the second half of posX gets the face centre.
			posX[spriteCount - 1] = posX[i] + halfCell;
			posY[spriteCount - 1] = posY[i] + halfCell;
		}

	}


	public void addCovers()
	{
		coverStart = spriteCount;
		for (int i = 0; i < cellCount; i++) {
			animatingFlags[i] = false;

			if (!faceUp) {
				// Indexed by the cover's own sprite number (2*cellCount + i), which is read before
				// addAnimated raises spriteCount.
				enabledFlags[spriteCount] = true;
				addAnimated(7170, 7168, 6, posX[i], posY[i]);
				continue;
			}

			enabledFlags[spriteCount] = false;
			addAnimated(7170, 7168, 4, posX[i], posY[i]);
		}

	}


	public void addRemovalMarks()
	{
		removalMarkStart = spriteCount;
		for (int i = 0; i < cellCount; i++) {
			animatingFlags[i] = false;
			addAnimated(7170, 7168, 8, posX[i], posY[i]);
		}

	}

	public int getCellX(int index)
	{
		return posX[index];
	}

	public int getCellY(int index)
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

	public int getActiveMoves()
	{
		return activeMoves;
	}

	public int getValueAt(int column, int row)
	{
		return valueGrid[column + row * columns];
	}

	public int getValue(int index)
	{
		return valueGrid[index];
	}

	public void setValueAt(int column, int row, int value)
	{
		setValue(column + row * columns, value);
	}

	public void setValue(int index, int value)
	{
		// The face sprite is placed again at the centre that addFaces stored; only 999 uses a
		// different image and sheet.
		if (value == 999) {
			placeAnimated(index + cellCount, 9218, 9216, 2, posX[index + cellCount], posY[index + cellCount]);
		} else {
			placeAnimated(index + cellCount, tileCode(value), 9217, 2, posX[index + cellCount], posY[index + cellCount]);
		}
		valueGrid[index] = value;
	}

	public boolean[] getMovingFlags()
	{
		return movingFlags;
	}

	public boolean[] getDroppedFlags()
	{
		return droppedFlags;
	}

	public boolean isEnabled(int column, int row)
	{
		// A negative column or row gives false instead of indexing the array.
		return column < 0 || row < 0 ? false : enabledFlags[column + row * columns];
	}

	public boolean isIdle()
	{
		return busyCount == 0 && activeMoves == 0;
	}

	public boolean isSettled()
	{
		return settled;
	}

	/**
	 * Insertion sort in place, largest first, returning the same array. For {3, -1, 7} it gives
	 * {7, 3, -1}, so the -1 slots gather at the end.
	 */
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
			// For an index of 0 or more, this takes the first -1 slot. Duplicates are not checked,
			// and with no free slot the index is not stored.
			if (index > pendingIndices[i] && pendingIndices[i] == -1) {
				pendingIndices[i] = index;
				break;
			}
		}

		pendingIndices = sortDescending(pendingIndices);
	}

	private void removePending(int index)
	{
		// Clears every copy of the index, so duplicates left by addPending go as well.
		for (int i = 0; i < cellCount; i++) {
			if (index == pendingIndices[i]) {
				pendingIndices[i] = -1;
			}
		}

		pendingIndices = sortDescending(pendingIndices);
	}

	private void updateSlot(int index)
	{
		// An ended animation still reports 0; only a move to a still or missing animation (-1)
		// releases the busy count.
		if (animatingFlags[index] && animSprites[index].remainingTime() == -1) {
			animatingFlags[index] = false;
			busyCount--;
		}
		// A cover showing frame 6 while flagged sets its cell's face to frame 0 and tile to frame
		// 4. This happens once, as the flag is then cleared.
		if (index >= coverStart && index < spriteCount && frames[index] == 6 && enabledFlags[index]) {
			setFrame(index - cellCount, 0);
			setFrame(index - cellCount * 2, 4);
			enabledFlags[index] = false;
		}
		if (!settled && isIdle()) {
			settled = true;
		}
		// While a tile moves, its face follows the tile sprite's position. The move ends when the
		// tile's animation chain reaches a still or missing animation.
		if (index >= 0 && index < cellCount && movingFlags[index]) {
			setPosition(index + cellCount, getSpriteX(index) + halfCell, getSpriteY(index) + halfCell);
			if (animSprites[index].remainingTime() == -1) {
				movingFlags[index] = false;
				activeMoves--;
				// A drop already moved the value in shiftSlot. A moveTile move takes
				// incomingValues, so a swap needs moveTile called in both directions.
				if (!droppedFlags[index]) {
					valueGrid[index] = incomingValues[index];
				}
				// copyIn puts the face state parked for this cell into its face slot; then tile
				// and face snap back to their home points.
				copyIn(index);
				setPosition(index, posX[index], posY[index]);
				setPosition(index + cellCount, posX[index + cellCount], posY[index + cellCount]);
			}
		}
		// After a shift round settles, the first cell updated clears the per-cell flags of all
		// cells and sets every face's frame to 1.
		if (pendingShift && settled && index < cellCount) {
			pendingShift = false;
			for (int i = 0; i < cellCount; i++) {
				droppedFlags[i] = false;
				movingFlags[i] = false;
				animatingFlags[i] = false;
				enabledFlags[i] = true;
				consumed[i] = false;
				frames[i + cellCount] = 1;
			}
		}
	}

	private void refreshSlots()
	{
		for (int i = 0; i < hasPending.length; i++) {
			// A column with pending cells clips its top cell's tile, face and cover while the
			// board is unsettled. The box is cellWidth wide, starts at the tile's x and y, and is
			// as high as the gap between that face and the face below (for example 160 - 120 =
			// 40).
			if (hasPending[i] && !settled) {
				int[] clip = {
						getSpriteX(i), getSpriteY(i), cellWidth, (getSpriteY(i + columns + cellCount) - getSpriteY(i + cellCount))
				};
				setClipBox(i + cellCount * 2, clip);
				setClipBox(i + cellCount, clip);
				setClipBox(i, clip);
				continue;
			}

			int[] noClip = new int[4];
			setClipBox(i + cellCount * 2, noClip);
			setClipBox(i + cellCount, noClip);
			setClipBox(i, noClip);
		}
	}

	/**
	 * Saves the face sprite of source into saved slot target; array fields such as positions are
	 * shared by reference, not copied.
	 */
	private void copyOut(int target, int source)
	{
		savedSheetIds[target] = imageIndices[source + cellCount];
		savedSlotIds[target] = sheetIndices[source + cellCount];
		savedAnimSprites[target] = animSprites[source + cellCount];
		savedSprites[target] = sprites[source + cellCount];
		savedRotations[target] = rotations[source + cellCount];
		savedPositions[target] = positions[source + cellCount];
		savedFrames[target] = frames[source + cellCount];
		savedFrameTimers[target] = frameTimers[source + cellCount];
		savedSeqIndex[target] = seqIndex[source + cellCount];
		savedFrameSeqs[target] = frameSeqs[source + cellCount];
	}

	/**
	 * Restores saved slot index into that cell's face sprite and leaves the saved entries in
	 * place.
	 */
	private void copyIn(int index)
	{
		imageIndices[index + cellCount] = savedSheetIds[index];
		sheetIndices[index + cellCount] = savedSlotIds[index];
		animSprites[index + cellCount] = savedAnimSprites[index];
		sprites[index + cellCount] = savedSprites[index];
		rotations[index + cellCount] = savedRotations[index];
		positions[index + cellCount] = savedPositions[index];
		frames[index + cellCount] = savedFrames[index];
		frameTimers[index + cellCount] = savedFrameTimers[index];
		seqIndex[index + cellCount] = savedSeqIndex[index];
		frameSeqs[index + cellCount] = savedFrameSeqs[index];
	}

	/**
	 * Counts the sprite as busy when the new frame is a timed animation; updateSlot uncounts it
	 * once it reaches a still one.
	 */
	public void setFrame(int index, int frame)
	{
		super.setFrame(index, frame);
		if (!animatingFlags[index] && animSprites[index].remainingTime() != -1) {
			animatingFlags[index] = true;
			busyCount++;
		}
	}

	public void clearEnabled()
	{
		// Empties every enabled cell at once, adding each to the pending list and to
		// destroyedCount.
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

	/**
	 * Works like clearEnabled for one cell, but the tile plays frame 1 and the removal mark frame
	 * 7. A cell already disabled is left alone, so it is not counted twice.
	 */
	public void removeAt(int column, int row)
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

	public void fill(int index, int value)
	{
		// Acts only on a disabled cell, so destroyedCount drops once per emptied cell. The new
		// face starts at the cell centre, and the cover plays frame 3.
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

	public void fillRotated(int index, int value, boolean positive, int angle)
	{
		if (!enabledFlags[index]) {
			setFrame(index, 0);
			if (value == 999) {
				placeAnimated(index + cellCount, 9218, 9216, 1, posX[index] + halfCell, posY[index] + halfCell);
			} else {
				placeAnimated(index + cellCount, tileCode(value), 9217, 1, posX[index] + halfCell, posY[index] + halfCell);
			}
			rotate(index + cellCount, positive, angle);
			setFrame(index + cellCount * 2, 3);
			consumed[index] = false;
			valueGrid[index] = value;
			enabledFlags[index] = true;
			removePending(index);
			destroyedCount--;
		}
	}

	public void fillAt(int column, int row, int value)
	{
		if (column >= 0 && row >= 0) {
			fill(column + row * columns, value);
		}
	}

	public void fillRotatedAt(int column, int row, int value, boolean positive, int angle)
	{
		if (column >= 0 && row >= 0) {
			fillRotated(column + row * columns, value, positive, angle);
		}
	}

	/**
	 * Shows the cell without touching its value and clears its cover flag.
	 */
	public void revealAt(int column, int row)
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

	public void hideAt(int column, int row)
	{
		if (column >= 0 && row >= 0) {
			hide(column + row * columns);
		}
	}

	public void hide(int index)
	{
		setFrame(index + cellCount * 2, 5);
		enabledFlags[index + cellCount * 2] = true;
		enabledFlags[index] = false;
	}

	public void flashAt(int column, int row)
	{
		if (column >= 0 && row >= 0) {
			flash(column + row * columns);
		}
	}

	public void flash(int index)
	{
		setFrame(index + cellCount, 3);
	}

	private void shiftSlot(int index)
	{
		// Recurses up the column. A cell in row 1 or below takes the value of the cell above if
		// that one is not consumed, then the call moves on to the cell above; row 0 gets a random
		// value. With columns 8 and index 19, 19 takes 11's value, 11 takes 3's, and 3 is
		// refilled.
		if (index >= columns) {
			pendingShift = true;
			if (!consumed[index - columns]) {
				valueGrid[index] = valueGrid[index - columns];
				valueGrid[index - columns] = -1;
				droppedFlags[index - columns] = true;
				enabledFlags[index - columns] = false;
				consumed[index - columns] = true;
				droppedFlags[index] = true;
				movingFlags[index] = true;
				addPending(index - columns);
				activeMoves++;
				setFrame(index - columns, 2);
				setFrame(index - columns + cellCount, 0);
				// copyOut then copyIn on the same cell moves the upper face into this cell's face
				// slot now; the saved copy is restored again when the move ends.
				copyOut(index, index - columns);
				copyIn(index);
				setFrame(index + cellCount, 1);
				// Tile and face are placed one cell higher; updateSlot keeps the face on the tile
				// until the tile's frame 13 chain ends.
				setPosition(index + cellCount, posX[index] + halfCell, posY[index] - cellHeight + halfCell);
				setPosition(index, posX[index], posY[index] - cellHeight);
				setFrame(index, 13);
				consumed[index] = false;
				removePending(index);
			}
			shiftSlot(index - columns);
		} else if (index >= 0) {
			// fill acts only on a disabled cell, but settled is cleared either way.
			fill(index, MatchGameScreen.randomGem());
			settled = false;
		}
	}

	private int[] collectPending()
	{
		// For each column, keeps the first pending index met, which in the descending list is that
		// column's lowest emptied cell. With columns 8, pending {19, 11, 4, -1} and destroyedCount
		// 3, column 3 gets 19 and column 4 gets 4, giving {19, 4, -1, ...}.
		int[] lowestPending = new int[columns];
		for (int i = 0; i < columns; i++) {
			lowestPending[i] = -1;
			hasPending[i] = false;
		}

		// Reads the first destroyedCount entries, so that many valid indices must sit at the front
		// of the list.
		for (int i = 0; i < destroyedCount; i++) {
			if (lowestPending[pendingIndices[i] % columns] == -1) {
				lowestPending[pendingIndices[i] % columns] = pendingIndices[i];
				hasPending[pendingIndices[i] % columns] = true;
			}
		}

		return sortDescending(lowestPending);
	}

	public void resolveShifts()
	{
		// Runs only when something was emptied and no sprite is busy or moving, shifting each
		// column from its lowest emptied cell.
		if (destroyedCount > 0 && isIdle()) {
			int[] lowestPending = collectPending();
			for (int i = 0; i < lowestPending.length; i++) {
				if (lowestPending[i] >= 0) {
					shiftSlot(lowestPending[i]);
				}
			}
		}
	}

	public void moveTile(int fromColumn, int fromRow, int toColumn, int toRow)
	{
		// Starts the source tile's move animation and parks its face and value under the target
		// cell. When its own move ends, the source cell takes whatever another moveTile parked for
		// it.
		if (fromColumn >= 0 && fromRow >= 0 && toColumn >= 0 && toRow >= 0) {
			int i = fromColumn + fromRow * columns;
			int j = toColumn + toRow * columns;
			movingFlags[i] = true;
			copyOut(j, i);
			incomingValues[j] = valueGrid[i];
			activeMoves++;
			// In the same column, frame 15 moves up and 13 moves down or stays in place. Otherwise
			// 11 moves left and 9 moves right, whatever the rows.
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
		// The tens pick a block of 1024 and the units an offset in it: 23 gives 10240 + 2048 + 3 =
		// 12291.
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
			// Sprites go in order, each animated and then checked by updateSlot; the clip boxes
			// follow once all are done.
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
			// A sprite with no frame sequence, or one that has run out, chains animations: when
			// its animation ends, the next animation number starts.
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
