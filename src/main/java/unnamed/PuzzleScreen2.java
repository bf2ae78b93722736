/*
 * Runs a tile-hunting round on a grid. A target is chosen either as one exact tile value or as a
 * group of ten values, and the player taps matching tiles until none are left. update drives
 * a small state machine held in action: pick a cell, judge the tap, then pick a new target. A
 * timer adds tiles every 3000 time units. phaseOne must run before phaseThree, because the
 * target label is placed from bannerBounds. phaseThree then calls newRound, which writes to
 * both labels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PuzzleScreen2 extends ArcadeScene
{
    // Cursor layer for the selected tile
    private SpriteLayer cursorLayer;
    
    // Effect layer for the match and miss animations
    private SpriteLayer effectLayer;
    
    private SpriteLayer bannerLayer;
    
    /**
     * Selection state. 0 waits for a tap, 1 judges the tapped cell, and 2 picks a new target. Any
     * other value, including the starting 10, goes to the default branch, which resets it to 0 on
     * the next update. Setting 10 therefore costs one idle frame before taps are read again.
     */
    private int action = 10;
    private int cursorColumn = 0;
    private int cursorRow = 0;
    private int lastCell = -1;
    private int direction = 1;
    
    // When true, tiles are matched by their label group instead of their exact value
    private boolean groupMode;
    /**
     * Number of board tiles that still match the target. countTargets recounts it, and each
     * correct tap decrements it. When it reaches zero, action advances to 2.
     */
    private int matchesLeft;
    /**
     * Target compared against the board. In group mode it holds a groupTextId string id (61 or more);
     * otherwise it holds a raw cell value.
     */
    private int target;
    /**
     * String id shown in the target label. It is the groupTextId result in group mode and the valueTextId result
     * otherwise.
     */
    private int targetTextId;
    /**
     * Time at which updateSpawn next adds a tile. It starts at 0, so the first eligible update
     * spawns one at once.
     */
    private int spawnTimer;
    private Menu streakLabel;
    private Menu targetLabel;
    /**
     * Consecutive correct taps. A miss resets it to 0. It is shown as "x" plus this count over the
     * match animation.
     */
    private int streak;
    private int gridWidth;
    private int gridHeight;
    /**
     * Bounds of the effect sprite, recomputed each frame while the match animation plays, so the
     * streak text sits on it.
     */
    private int[] effectBounds;
    /**
     * Column and row of the last tapped cell, from grid.cellAt. A value of -1 means the tap
     * fell outside the grid.
     */
    private int[] selectedCell = new int[2];
    /**
     * Banner bounds; index 3 is used as its height. phaseThree reads it to place the target
     * label.
     */
    private int[] bannerBounds;
    /**
     * Set while the base scene reports paused, so update can drop exactly one update once
     * paused clears.
     */
    private boolean wasPaused;
    
    public PuzzleScreen2() {
        loadingScreen.setLoadSteps(8);
        
        input = InputState.getInstance();         
    	
        keys = KeyInput.getInstance();
        
        grid = new GridView();
        
        board = new Board(true);
    
        wasPaused = false;
    }
    

    public void phaseOne() {
    	
    	super.phaseOne();
    	
    	background = new SpriteLayer();
    	
    	background.setBackgroundFill(false);
    	
        background.setBgColor(0xffffff);

        // Grid size for the build's screen width
        switch (360) {

        case 176:
        	gridWidth = 6;
            gridHeight = 5;
            break;

        default:
        	gridWidth = 6;
            gridHeight = 7;
            break;
        }
        
        grid.allocate(500);
        grid.setGridSize(gridWidth, gridHeight);
        grid.setLayer(1);
        grid.setBgColor(0x505050);
        grid.setBackgroundFill(false);
        // The board takes its cell count and geometry from the grid view, so the grid size must be
        // set first.
        board.allocate(grid.getCellCount());
        board.layout(grid.getX(), grid.getY(), grid.getCellSize(), gridWidth, gridHeight);
        board.setLayer(2);
        
        board.setBackgroundFill(false);
        
        cursorLayer = new SpriteLayer();
    	 
        cursorLayer.allocate(1);
        
        // Cursor sprite, parked off screen at -200 until handleSelection moves it over a tapped
        // cell.
        cursorLayer.addAnimated(7171, 7169, 2, grid.getX(), grid.getY());
        cursorLayer.setPosition(0, -200, -200);
        
        cursorLayer.setLayer(52);
        
        effectLayer = new SpriteLayer();
        
        effectLayer.allocate(1);
        
        // Effect sprite. Frame 7 plays the match animation and frame 8 plays the miss animation;
        // updateStreakLabel watches for frame 7.
        effectLayer.addAnimated(7171, 7169, 8, 0, 0);
        
        effectLayer.setLayer(52);
        
        this.addSprite(effectLayer);
        this.addSprite(background);
    	this.addSprite(grid);
    	this.addSprite(board);
        this.addSprite(cursorLayer);
        
        bannerLayer = new SpriteLayer();
        bannerLayer.allocate(1);
        
        // Index the banner sprite will receive, taken before adding it. It is used below for
        // positioning and bounds.
        int bannerIndex = bannerLayer.getSpriteCount();
        
        bannerLayer.addStatic(7171, 7169, 26, 0, scoreRect[1] + scoreRect[3]);
        
        // Bounds taken before moving, so index 3 gives the height needed to put the sprite's
        // bottom edge on the grid's top edge.
        bannerBounds = bannerLayer.computeBounds(bannerIndex, 0);
        
        // Place the banner directly above the grid
        bannerLayer.setPosition(bannerIndex, 0, grid.getY() - bannerBounds[3]);
        
        // Keep it in the upper half of the score box
        if (bannerLayer.getSpriteY(bannerIndex) < (scoreRect[1] + scoreRect[3]) / 2) {
            // The banner's bottom edge lies above the score box's vertical midpoint, so its top is
            // moved to the score box's top edge instead.
            bannerLayer.setPosition(bannerIndex, 0, scoreRect[1]);
        }
        
        // Recomputed because the position may have changed; phaseThree relies on these final
        // values.
        bannerBounds = bannerLayer.computeBounds(bannerIndex, 0);
    	
    	bannerLayer.setLayer(50);
        this.addSprite(bannerLayer);
        
        loadingScreen.advanceLoad();
    }
    

	public void paint(Graphics g) {
    }

	public void phaseTwo() {
		
		   // Does one setup step per call and counts busy1 up: base labels, grid
		   // reset, board tiles, highlights, markers, cursor. Step 6 resets the counter to 0.
		   // For example, seven calls starting from 0 run every step once and leave the counter at
		   // 0 again.
		   switch(busy1) {
           
           case 0:
                   super.phaseTwo();
                   
                   busy1++;
                   
                   break;
                   
           case 1:
                   grid.resetCells();
                   
                   busy1++;
                   
                   loadingScreen.advanceLoad();
                   
                   break;
                   
           case 2:
                   board.addTiles();
                   
                   busy1++;
                   
                   loadingScreen.advanceLoad();
                   
                   break;
                   
           case 3:
                   board.addFaces();
                   
                   busy1++;
                   
                   loadingScreen.advanceLoad();
                   
                   break;
                   
           case 4:
                   board.addCovers();
                   
                   busy1++;
                   
                   loadingScreen.advanceLoad();
                   
                   break;
                   
           case 5:
                   board.addRemovalMarks();
                   
                   busy1++;
                   
                   loadingScreen.advanceLoad();
                   
                   break;
                   
           case 6:
                   busy1 = 0;
                   
                   loadingScreen.advanceLoad();
                   
                   break;
                   
           default:
                   busy1++;
                   
                   break;
           }
	}
	
	
	public void phaseThree() {

		super.phaseThree();
		
		targetLabel = new Menu();
		targetLabel.setItemCount(1);
		targetLabel.setItemStyle(0, 1);
		
		// Places the target label over the banner, using the banner's x, its y and its height.
		targetLabel.addTextArea(0, bannerBounds[0], bannerBounds[1], 0, bannerBounds[3]);
	            
	    targetLabel.setLayer(52);
	            
	    addSprite(targetLabel);
	    
	    streakLabel = new Menu();
	    streakLabel.setItemCount(1);
	    streakLabel.setItemStyle(0, 2);
         
        // Placeholder text, hidden until a match animation plays.
        streakLabel.addText("x", 0, 0);
         
        streakLabel.setVisible(false);
         
        streakLabel.setLayer(52);
         
        addSprite(streakLabel);
	    
	    // Runs last because newRound writes into targetLabel and hides streakLabel.
	    newRound();
	    
	    loadingScreen.advanceLoad();    
	}
	
	
	public void newRound() {
		
		// Center the time bar sprites in the space below the grid
		super.timeBarLayer.setPosition(0, 0, grid.getY() + grid.getHeight() + (640 - (grid.getY() + grid.getHeight() + super.timeBarLayer.getBoundsHeight(0))) / 2);
		// Both time bar sprites get the same y, centred between the grid's bottom and 640 using
		// sprite 0's height. For example, a grid bottom of 500 and a height of 40 give 500 + (640
		// - 540) / 2 = 550.
		super.timeBarLayer.setPosition(1, 0, grid.getY() + grid.getHeight() + (640 - (grid.getY() + grid.getHeight() + super.timeBarLayer.getBoundsHeight(0))) / 2);
		
		// First I clear the board.
		board.clearEnabled();
        
        int x = 0;
        
        int y = 0;
        
        // Seed the board with four random tiles
        for (int i = 0; i < 4; i++) {
        	
        	// Cells are drawn independently, so two of the four draws can land on the same cell.
        	x = Globals.nextRandom() % gridWidth;
        
        	y = Globals.nextRandom() % gridHeight;
        	
        	board.getValueAt(x, y);
        
        	board.fillAt(x, y, this.randomTileValue());
        }
        
        // A coin flip chooses group mode (matching by groupTextId) or exact mode (matching by cell
        // value). The first check uses the last seeded cell.
        if (Globals.nextRandom() % 2 == 1) {
        	
        	groupMode = true;
           
           do {

        	   if (board.getValueAt(x, y) != -1) {
        		   
                   // Group targets are shown in brackets. countTargets then rewrites the label
                   // with the count appended.
                   targetLabel.setText(0, new StringBuffer("[").append(strings.get(groupTextId(x, y))).append("]").toString());
                   
                   target = groupTextId(x, y);
                 
                   targetTextId = groupTextId(x, y);
                   
                   countTargets();

                   break;
               }
               
               // empty box at the indexed spot
               x = Globals.nextRandom() % gridWidth;
               y = Globals.nextRandom() % gridHeight;

           } while (board.getValueAt(x, y) == -1);

        } else {
            
        	groupMode = false;
            
            do {
                
                if (board.getValueAt(x, y) != -1) {
                    
                    targetLabel.setText(0, strings.get(valueTextId(x, y)));
                   
                    target = board.getValueAt(x, y);
                     
                    targetTextId = valueTextId(x, y);
                    
                    countTargets();
                    
                    break;
                }

                // empty box at the indexed spot
                x = Globals.nextRandom() % gridWidth;
                y = Globals.nextRandom() % gridHeight;
            } while (board.getValueAt(x, y) == -1);
        }
        
        streakLabel.setVisible(false);
        
        setMode(1);
	}
	
	
	/**
	 * Each active update runs the label, the spawn timer and progress first, then the action step.
	 * Nothing runs while the scene is suspended, paused or input-locked.
	 */
	public void update() {

		super.update();
		 
		if (paused) wasPaused = true;
		
		if (suspended) return;
		
		if (!paused && !roundOver) {
			
			// Skip one update after the scene was paused
			if (wasPaused) {
				wasPaused = false;
				return;
			}
			
			updateStreakLabel();
			
			updateSpawn();
		 
			updateProgress();
         
			switch (action) {

			case 0:
				// Can set action to 1 on a valid tap, but the tap is judged on the next update,
				// not this one.
				handleSelection();

				showHint();

				break;

			case 1:
				handleSingleSelect();

				break;

			case 2:
				// Advances action to 3 on success. The default branch then returns it to 0, so the
				// player goes back to tapping.
				pickTarget();

				break;

			default:
				action = 0;
         
				break;
			}
		}
	}
	
	
	public void updateStreakLabel() {
		
		// Show the streak over the match animation
		if (effectLayer.getFrame(0) == 7) {
			
			effectBounds = effectLayer.computeBounds(0, 0);
			
			// Text box is one board cell in size, at the effect sprite's top-left corner.
			streakLabel.setTextAt(0, new StringBuffer("x").append(streak).toString(), effectBounds[0], effectBounds[1], Board.cellWidth, Board.cellHeight);
			
			streakLabel.setVisible(true);
			
		} else {
			streakLabel.setVisible(false);
		}
	}
	
	
	public void updateSpawn() {
		
		// Spawns at most one tile per update, then schedules the next 3000 time units ahead.
		if (totalTime >= spawnTimer) {
			
			this.spawnTile();
			
			spawnTimer = totalTime + 3000;
		}
	}
	
	
	public void spawnTile() {
        int x;
        int y;
        
        x = Globals.nextRandom() % gridWidth;
        y = Globals.nextRandom() % gridHeight;

        // Redraws random cells until one is empty, then fills it. The loop ends once it has filled
        // one, or when the board has no empty cell.
        do {
            // Found an empty box
            if (board.getValueAt(x, y) == -1) {
            	
            	// A high multiplier spawns a special tile
            	if (getMultiplier() >= 12) board.fillRotatedAt(x, y, this.randomTileValue(), true, randomAngle());
            	
                else board.fillAt(x, y, this.randomTileValue());
            	
            	break;
            } else {
                x = Globals.nextRandom() % gridWidth;
                y = Globals.nextRandom() % gridHeight;
            }
        } while (board.getDestroyed() > 0);
    }
	
	
	public void showHint() {
		
		// Every matching cell on the board is marked in one pass, and restartHintTimer is called for
		// each marked cell.
		startHintTimer();
		
		if (isHintDue()) {
			
        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {
                // When true, marks cells whose label group matches
                if (groupMode) {
                	// Empty cells give groupTextId 0, which never equals a group id of 61 or more, so
                	// they are skipped.
                	if (groupTextId(col, row) == target) {
                		board.flashAt(col, row);
                		
                		restartHintTimer();
                	}
                }
                
                // When false, only marks cells with the specified target value
                else if (board.getValueAt(col, row) == target) {
                	
                	board.flashAt(col, row);
                	
                	restartHintTimer();
                }
            }
        }
        
		}
	}
	
	public void handleSingleSelect() {
		
		if (groupMode) {
			
			// Compare our input to the target
            if (groupTextId(selectedCell[0], selectedCell[1]) == target) {	
            
                // Only this group-mode branch calls unlockItem, passing the matched cell's raw
                // value before the cell is removed.
                matchesLeft--;
                
                unlockItem(board.getValueAt(selectedCell[0], selectedCell[1]));
                board.removeAt(selectedCell[0], selectedCell[1]);
                
                streak++;
                
                 // Positions over the matched section
                 effectLayer.setPosition(0, board.getCellX(selectedCell[0] + selectedCell[1] * gridWidth), board.getCellY(selectedCell[0] + selectedCell[1] * gridWidth));
                 
                 // Play the animation
                 effectLayer.setFrame(0, 7);
                 
                 onScored();
                 
                 // The last match adds a fresh tile and sets action to 2, so a new target is
                 // picked on the next update.
                 if (matchesLeft == 0) {
                	 
                	 this.spawnTile();
                	 
                	 action++;
                	 
                 } else {
                	 
                 // Refreshes the remaining count, for example "[name] x3".
                 targetLabel.setText(0, new StringBuffer("[").append(strings.get(targetTextId)).append("]").append(" x").append(matchesLeft).toString());
                 
                 action = 10;
                 }
            
            } else if (board.getValueAt(selectedCell[0], selectedCell[1]) != -1) { 
            	
            	// Wrong tile: play the miss animation and reset the streak
            	effectLayer.setFrame(0, 8);
            	streakLabel.setVisible(false);
            	
            	// A wrong, non-empty tile ends the combo. Tapping an empty cell only returns to
            	// selection, with no penalty.
            	setCombo(false);
            	streak = 0;
            
            	action = 10;
            
            } else {action = 10;} // empty cell was tapped
			
		} else if (board.getValueAt(selectedCell[0], selectedCell[1]) == target) {
            matchesLeft--;
            
            // Exact-mode match: same scoring and animation as group mode, but with no unlockItem
            // call.
            board.removeAt(selectedCell[0], selectedCell[1]);
            
            streak++;
            
             // Positions over the matched section
             effectLayer.setPosition(0, board.getCellX(selectedCell[0] + selectedCell[1] * gridWidth), board.getCellY(selectedCell[0] + selectedCell[1] * gridWidth));
             
             // Play the animation
             effectLayer.setFrame(0, 7);
             
             onScored();
             
             if (matchesLeft == 0) {
            	 
            	 this.spawnTile();
            	 action++;
            	 
             } 
             
             else {
             // Exact-mode labels carry no brackets, for example "name x3".
             targetLabel.setText(0, new StringBuffer(String.valueOf(strings.get(targetTextId))).append(" x").append(matchesLeft).toString());
             
             action = 10;
             }
        
        } else if (board.getValueAt(selectedCell[0], selectedCell[1]) != -1) { 
        	
        	// Wrong tile: play the miss animation and reset the streak
        	effectLayer.setFrame(0, 8);
        	streakLabel.setVisible(false);
        	setCombo(false);
        	streak = 0;
        
        	action = 10;
 
        } else {action = 10;} // empty cell was tapped
	}
	
	
	public void pickTarget() {
		boolean gotTarget = false;
        // Starts from one random cell and redraws while the cell is empty. The same coin flip as
        // newRound chooses group or exact mode.
        int x = Globals.nextRandom() % gridWidth;
        int y = Globals.nextRandom() % gridHeight;
        
        // Randomly match either by label group or by exact value
        if (Globals.nextRandom() % 2 == 1) {
        	
        	groupMode = true;
           
           do {
               
               // See if there is a tile in that location
        	   if (board.getValueAt(x, y) != -1) {
                   
                   targetLabel.setText(0, new StringBuffer("[").append(strings.get(groupTextId(x, y))).append("]").toString());
                   
                   target = groupTextId(x, y);
                   gotTarget = true;
                   
                   targetTextId = groupTextId(x, y);

                   break;
               } 
               
               // empty box at the indexed spot
               x = Globals.nextRandom() % gridWidth;
               y = Globals.nextRandom() % gridHeight;

           } while (board.getValueAt(x, y) == -1);

        } 
        else {
            
        	groupMode = false;
            
            do {
                
                if (board.getValueAt(x, y) != -1) {
                    
                    targetLabel.setText(0, strings.get(valueTextId(x, y)));
                   
                    target = board.getValueAt(x, y);
                    gotTarget = true;
                     
                    targetTextId = valueTextId(x, y);
                    
                    break;
                }

                // empty box at the indexed spot
                x = Globals.nextRandom() % gridWidth;
                y = Globals.nextRandom() % gridHeight;
            } while (board.getValueAt(x, y) == -1);
        }
        
        // Without a target, action stays at 2 and the pick is tried again on the next update.
        if (gotTarget) {
            countTargets();
            
            // Target is selected, go on to next step in game logic
            action++;
        }
	}
	
	/**
	 * Sets matchesLeft by scanning every cell against target, using groupTextId in group mode and raw
	 * values otherwise. It then writes the label with the count.
	 */
	public void countTargets() {

        // Count the tiles on the board that match the target
        matchesLeft = 0;

        if (groupMode) {
        	
	        for (int row = 0; row < gridHeight; row++) {
	            for (int col = 0; col < gridWidth; col++) {
	
	                // Same label group on the board
	            	if (groupTextId(col, row) == target) {
	                    matchesLeft++;
	                }
	            }
	        }
	        
	        targetLabel.setText(0, new StringBuffer("[").append(strings.get(targetTextId)).append("]").append(" x").append(matchesLeft).toString());
	        return;
	    }
        
        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {

                // Same value on the board
                if (board.getValueAt(col, row) == target) {
                    matchesLeft++;
                }
            }
        }
        
       targetLabel.setText(0, new StringBuffer(String.valueOf(strings.get(targetTextId))).append(" x").append(matchesLeft).toString());
    }
	
	
	public void updateProgress() {
	}
	
	
	public void handleSelection() {
		
		// Cursor frame 2 is put back to frame 0 before new input is read.
		if (cursorLayer.getFrame(0) == 2) cursorLayer.setFrame(0, 0);
		
		// When the screen is pressed
        if (input.pressed[0]) {

            // Find the grid cell under the touch
            selectedCell = grid.cellAt(input.getPointerX(0), input.getPointerY(0));
 
            // If the selected spot is inside the grid
            if (selectedCell[0] != -1 && selectedCell[1] != -1 && (selectedCell[0] + selectedCell[1] * gridWidth) < gridWidth * gridHeight) {
                // Move the cursor over the selected cell
                cursorLayer.setPosition(0, board.getCellX(selectedCell[0] + selectedCell[1] * gridWidth), board.getCellY(selectedCell[0] + selectedCell[1] * gridWidth));
                cursorLayer.setFrame(0, 1);
                
                // Moves the action from 0 to 1; the tap is judged by handleSingleSelect on the
                // next update.
                action++;
            }
        }
	}
	
	// String id for the tile's exact value
    public int valueTextId(int x, int y) {
    	
    	// Adds 91 to the raw value, so value 5 gives id 96. An empty cell (-1) gives 90.
    	return board.getValueAt(x, y) + 91;
    }
    
    // String id for the tile's group of ten values
    public int groupTextId(int x, int y) {
    	// Maps values 0 to 299 to id 61 plus value / 10, so 37 gives 64. Values outside that
    	// range, including -1 for an empty cell, give 0.
    	int value = board.getValueAt(x, y);
   
    	for (int i = 0; i < 30; i++) {
    		if (value >= (i * 10) && value < (i * 10 + 10)) { 
    			return i + 61;
    		}
    	}
    	
    	return 0;
    }
}
