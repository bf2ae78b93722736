/*
 * Runs a find-the-target round on a 6 by 5 tile board. The scene is built over three loading
 * stages, and then each update frame spawns tiles on a timer, moves a cursor from key input and
 * advances a small state machine held in action. A target is either one tile value or a group of
 * ten consecutive values, taken from a random occupied cell. countTargets counts its matches, and
 * each correct selection removes a matching tile until none remain, after which pickTarget chooses
 * a new target. A streak counter grows on each hit and resets on a miss, and it is drawn over the
 * hit cell while the effect sprite shows frame 7. updateStage0 must run before updateStage1 and
 * updateStage2, because the later stages use the grid, board and banner bounds it sets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BoardScene2 extends GameScreen2 {
    private SpriteLayer bannerLayer;
    private SpriteLayer cursorLayer;
    private SpriteLayer effectLayer;
    /**
     * State read by update: 0 waits for input and shows hints, 1 resolves a selection and 2 picks
     * a new target. Any other value, including the starting 10, is turned into 0 on the next
     * frame, so 10 and 3 each cost one idle frame.
     */
    private int action;
    private int cursorColumn;
    private int cursorRow;
    private int lastSelection;
    private int selectionStep;
    /**
     * When true, the target is a group text id from groupTextId; otherwise it is a raw board
     * value.
     */
    private boolean groupMode;
    /**
     * Number of tiles still matching the target; countTargets recounts it and each hit decrements
     * it.
     */
    private int matchesLeft;
    private int target;
    private int targetTextId;
    /**
     * The elapsedTotal value at which the next tile spawns.
     */
    private int spawnTimer;
    private TextLabel targetLabel;
    private TextLabel streakLabel;
    /**
     * Number of consecutive correct picks; it is cleared on a wrong pick of an occupied cell.
     */
    private int streak;
    private int gridWidth;
    private int gridHeight;
    private int[] effectBounds;
    /**
     * Column and row of the last selection, as returned by grid.cellAt.
     */
    private int[] selectedCell;
    private int[] bannerBounds;
    /**
     * Set while paused, so that the first unpaused update can be skipped.
     */
    private boolean wasPaused;

    public BoardScene2() {
        this.action = 10;
        this.cursorColumn = 0;
        this.cursorRow = 0;
        this.lastSelection = -1;
        this.selectionStep = 1;
        this.selectedCell = new int[2];
        // Eight loading steps in total: one in updateStage0, six in updateStage1 and one in
        // updateStage2.
        Engine.setLoadingSteps(8);
        this.keys = KeyInput.getInstance();
        this.grid = new GridLayer();
        this.board = new GridBoard(true);
        this.wasPaused = false;
    }

    public void updateStage0() {
        super.updateStage0();
        this.background = new SpriteLayer();
        this.background.setFillBackground(false);
        this.background.setBackgroundColor(0xffffff);
        // The constant 176 always selects the first case, which gives a 6 by 5 grid.
        switch (176) {
            case 176:
                this.gridWidth = 6;
                this.gridHeight = 5;
                break;
            default:
                this.gridWidth = 6;
                this.gridHeight = 7;
                break;
        }
        this.grid.allocate(500);
        this.grid.setGrid(this.gridWidth, this.gridHeight);
        this.grid.setLayer(1);
        this.grid.setBackgroundColor(0x505050);
        this.grid.setFillBackground(false);
        // The board gets one slot per grid cell and copies the grid's origin and cell size, so
        // tile positions line up with the cells.
        this.board.allocate(this.grid.getCellCount());
        this.board.layout(this.grid.getX(), this.grid.getY(), this.grid.getCellSize(), this.gridWidth, this.gridHeight);
        this.board.setLayer(2);
        this.board.setFillBackground(false);
        this.cursorLayer = new SpriteLayer();
        this.cursorLayer.allocate(1);
        this.cursorLayer.addAnimatedSprite(7171, 7169, 2, this.grid.getX(), this.grid.getY());
        this.cursorLayer.setLayer(52);
        this.effectLayer = new SpriteLayer();
        this.effectLayer.allocate(1);
        this.effectLayer.addAnimatedSprite(7171, 7169, 8, 0, 0);
        this.effectLayer.setLayer(52);
        this.addItem(this.effectLayer);
        this.addItem(this.background);
        this.addItem(this.grid);
        this.addItem(this.board);
        this.addItem(this.cursorLayer);
        this.bannerLayer = new SpriteLayer();
        this.bannerLayer.allocate(1);
        // Index of the sprite about to be added, kept so the sprite can be addressed for bounds
        // and positioning.
        int spriteIndex = this.bannerLayer.getSpriteCount();
        this.bannerLayer.addSprite(7171, 7169, 26, 0, scoreRect[1] + scoreRect[3]);
        this.bannerBounds = this.bannerLayer.getBounds(spriteIndex, 0);
        // Places the banner directly above the grid. If its top would then lie above the middle of
        // the score area (the area's top plus its height, halved), it is moved up to the top of
        // the score area instead.
        this.bannerLayer.setPosition(spriteIndex, 0, this.grid.getY() - this.bannerBounds[3]);
        if (this.bannerLayer.getSpriteY(spriteIndex) < (scoreRect[1] + scoreRect[3]) / 2) {
            this.bannerLayer.setPosition(spriteIndex, 0, scoreRect[1]);
        }

        // Bounds are read again after positioning, because updateStage2 sizes the target label
        // from them.
        this.bannerBounds = this.bannerLayer.getBounds(spriteIndex, 0);
        this.bannerLayer.setLayer(50);
        this.addItem(this.bannerLayer);
        Engine.advanceLoading();
    }

    public void paint(Graphics g) {}

    public void updateStage1() {
        // Runs one loading step per call, so board content is built across several frames. Case 0
        // runs the base stage, cases 1 to 5 draw cells and add tiles, faces, covers and removal
        // marks, and case 6 resets the counter to 0.
        switch(this.stage1Left) {
            case 0:
                super.updateStage1();
                ++this.stage1Left;
                break;
            case 1:
                this.grid.drawCells();
                ++this.stage1Left;
                Engine.advanceLoading();
                break;
            case 2:
                this.board.addTiles();
                ++this.stage1Left;
                Engine.advanceLoading();
                break;
            case 3:
                this.board.addFaces();
                ++this.stage1Left;
                Engine.advanceLoading();
                break;
            case 4:
                this.board.addCovers();
                ++this.stage1Left;
                Engine.advanceLoading();
                break;
            case 5:
                this.board.addRemovalMarks();
                ++this.stage1Left;
                Engine.advanceLoading();
                break;
            case 6:
                this.stage1Left = 0;
                Engine.advanceLoading();
                break;
            default:
                ++this.stage1Left;
        }

    }

    public void updateStage2() {
        super.updateStage2();
        this.targetLabel = new TextLabel();
        this.targetLabel.allocate(1);
        this.targetLabel.setStyle(0, 1);
        // The target text takes the banner's position and height.
        this.targetLabel.setBounds(0, this.bannerBounds[0], this.bannerBounds[1], 0, this.bannerBounds[3]);
        this.targetLabel.setLayer(52);
        this.addItem(this.targetLabel);
        this.streakLabel = new TextLabel();
        this.streakLabel.allocate(1);
        this.streakLabel.setStyle(0, 2);
        // Placeholder text; updateStreakLabel replaces it with x followed by the streak count.
        this.streakLabel.addText("x", 0, 0);
        this.streakLabel.setVisible(false);
        this.streakLabel.setLayer(52);
        this.addItem(this.streakLabel);
        // The first round starts only after both labels exist, because newRound writes to
        // targetLabel and streakLabel.
        this.newRound();
        Engine.advanceLoading();
    }

    public void newRound() {
        // Centres the time bar between the bottom of the grid and y 208. For a grid ending at 160
        // and a bar 8 high, y is 160 + (208 - 168) / 2 = 180. Both bar sprites get the same y.
        this.timeBarLayer.setPosition(0, 0, this.grid.getY() + this.grid.getHeight() + (208 - (this.grid.getY() + this.grid.getHeight() + this.timeBarLayer.getSpriteHeight(0))) / 2);
        this.timeBarLayer.setPosition(1, 0, this.grid.getY() + this.grid.getHeight() + (208 - (this.grid.getY() + this.grid.getHeight() + this.timeBarLayer.getSpriteHeight(0))) / 2);
        this.board.clearEnabled();
        int column = 0;
        int row = 0;

        // Seeds four random cells with tile values; the same cell may be drawn more than once.
        for(int placed = 0; placed < 4; ++placed) {
            column = GameEngine.nextRandom() % this.gridWidth;
            row = GameEngine.nextRandom() % this.gridHeight;
            this.board.getValueAt(column, row);
            this.board.fillAt(column, row, this.randomTileValue());
        }

        // A random bit chooses between group mode and single-value mode.
        if (GameEngine.nextRandom() % 2 == 1) {
            this.groupMode = true;

            // Starts from the last seeded cell and draws new cells while they are empty. The
            // target is recorded only when the cell checked at the top of the loop is occupied.
            do {
                if (this.board.getValueAt(column, row) != -1) {
                    this.targetLabel.setText(0, "[" + Strings.get(this.groupTextId(column, row)) + "]");
                    this.target = this.groupTextId(column, row);
                    this.targetTextId = this.groupTextId(column, row);
                    this.countTargets();
                    break;
                }

                column = GameEngine.nextRandom() % this.gridWidth;
                row = GameEngine.nextRandom() % this.gridHeight;
            } while(this.board.getValueAt(column, row) == -1);
        } else {
            this.groupMode = false;

            do {
                if (this.board.getValueAt(column, row) != -1) {
                    this.targetLabel.setText(0, Strings.get(this.valueTextId(column, row)));
                    this.target = this.board.getValueAt(column, row);
                    this.targetTextId = this.valueTextId(column, row);
                    this.countTargets();
                    break;
                }

                column = GameEngine.nextRandom() % this.gridWidth;
                row = GameEngine.nextRandom() % this.gridHeight;
            } while(this.board.getValueAt(column, row) == -1);
        }

        this.streakLabel.setVisible(false);
        this.setMode(1);
    }

    public void update() {
        super.update();
        if (this.paused) {
            this.wasPaused = true;
        }

        if (this.phaseMode) {
            return;
        }

        if (!this.paused && !this.roundOver) {
            // The first active frame after a pause only clears wasPaused and does nothing else.
            if (this.wasPaused) {
                this.wasPaused = false;
                return;
            }

            this.updateStreakLabel();
            this.updateSpawn();
            this.handleKeys();
            // handleKeys runs before this switch, so a select press sets action to 1 and fills
            // selectedCell, and the selection is resolved in the same frame.
            switch(this.action) {
                case 0:
                    this.postUpdate();
                    this.showHint();
                    break;
                case 1:
                    this.handleSingleSelect();
                    break;
                case 2:
                    this.pickTarget();
                    break;
                default:
                    this.action = 0;
            }

        }
    }

    public void updateStreakLabel() {
        // handleSingleSelect sets frame 7 on a hit. While that frame shows, the streak count is
        // drawn inside the effect sprite's bounds at one cell's size.
        if (this.effectLayer.getFrame(0) == 7) {
            this.effectBounds = this.effectLayer.getBounds(0, 0);
            this.streakLabel.setText(0, "x" + this.streak, this.effectBounds[0], this.effectBounds[1], GridBoard.cellWidth, GridBoard.cellHeight);
            this.streakLabel.setVisible(true);
        } else {
            this.streakLabel.setVisible(false);
        }

    }

    public void updateSpawn() {
        // Spawns one tile and schedules the next spawn 3000 elapsedTotal units later. spawnTimer
        // starts at 0, so the first call spawns at once.
        if (this.elapsedTotal >= this.spawnTimer) {
            this.spawnTile();
            this.spawnTimer = this.elapsedTotal + 3000;
        }

    }

    public void spawnTile() {
        int column = GameEngine.nextRandom() % this.gridWidth;
        int row = GameEngine.nextRandom() % this.gridHeight;

        // Redraws random cells while the drawn cell is occupied, but the loop condition is
        // board.getDestroyed() > 0. When that count is 0 after an occupied draw, no tile is placed
        // on this call.
        do {
            if (this.board.getValueAt(column, row) == -1) {
                // A multiplier of 12 or more places the tile with a random rotation.
                if (this.getMultiplier() >= 12) {
                    this.board.fillRotatedAt(column, row, this.randomTileValue(), true, this.randomAngle());
                } else {
                    this.board.fillAt(column, row, this.randomTileValue());
                }
                break;
            } else {
                column = GameEngine.nextRandom() % this.gridWidth;
                row = GameEngine.nextRandom() % this.gridHeight;
            }
        } while (this.board.getDestroyed() > 0);

    }

    public void showHint() {
        this.startHintTimer();
        // When a hint is due, flashes every cell that matches the target by the same rule
        // countTargets uses, and restarts the hint timer for each flash.
        if (this.isHintDue()) {
            for(int row = 0; row < this.gridHeight; ++row) {
                for(int column = 0; column < this.gridWidth; ++column) {
                    if (this.groupMode) {
                        if (this.groupTextId(column, row) == this.target) {
                            this.board.flashAt(column, row);
                            this.restartHintTimer();
                        }
                    } else if (this.board.getValueAt(column, row) == this.target) {
                        this.board.flashAt(column, row);
                        this.restartHintTimer();
                    }
                }
            }

        }
    }

    public void handleSingleSelect() {
        if (this.groupMode) {
            // A hit removes the tile, raises the streak and shows frame 7 of the effect sprite
            // over the cell. The cell index is column + row * gridWidth, so column 2, row 3 on a
            // 6-wide grid is 20.
            if (this.groupTextId(this.selectedCell[0], this.selectedCell[1]) == this.target) {
                --this.matchesLeft;
                // unlockItem receives the raw tile value, which is read before removeAt clears the
                // cell.
                this.unlockItem(this.board.getValueAt(this.selectedCell[0], this.selectedCell[1]));
                this.board.removeAt(this.selectedCell[0], this.selectedCell[1]);
                ++this.streak;
                this.effectLayer.setPosition(0, this.board.getCellX(this.selectedCell[0] + this.selectedCell[1] * this.gridWidth), this.board.getCellY(this.selectedCell[0] + this.selectedCell[1] * this.gridWidth));
                this.effectLayer.setFrame(0, 7);
                this.onScored();
                // On the last match, one tile is spawned and action becomes 2, so pickTarget runs
                // on the next frame. Otherwise the label shows the remaining count and action 10
                // idles for one frame.
                if (this.matchesLeft == 0) {
                    this.spawnTile();
                    ++this.action;
                } else {
                    this.targetLabel.setText(0, "[" + Strings.get(this.targetTextId) + "]" + " x" + this.matchesLeft);
                    this.action = 10;
                }
            } else {
                // Only an occupied wrong cell counts as a miss: frame 8 replaces the hit effect,
                // and the streak and combo are reset. Picking an empty cell just returns to idle.
                if (this.board.getValueAt(this.selectedCell[0], this.selectedCell[1]) != -1) {
                    this.effectLayer.setFrame(0, 8);
                    this.streakLabel.setVisible(false);
                    this.setCombo(false);
                    this.streak = 0;
                }

                this.action = 10;
            }
        } else if (this.board.getValueAt(this.selectedCell[0], this.selectedCell[1]) == this.target) {
            --this.matchesLeft;
            this.board.removeAt(this.selectedCell[0], this.selectedCell[1]);
            ++this.streak;
            this.effectLayer.setPosition(0, this.board.getCellX(this.selectedCell[0] + this.selectedCell[1] * this.gridWidth), this.board.getCellY(this.selectedCell[0] + this.selectedCell[1] * this.gridWidth));
            this.effectLayer.setFrame(0, 7);
            this.onScored();
            if (this.matchesLeft == 0) {
                this.spawnTile();
                ++this.action;
            } else {
                this.targetLabel.setText(0, Strings.get(this.targetTextId) + " x" + this.matchesLeft);
                this.action = 10;
            }
        } else {
            if (this.board.getValueAt(this.selectedCell[0], this.selectedCell[1]) != -1) {
                this.effectLayer.setFrame(0, 8);
                this.streakLabel.setVisible(false);
                this.setCombo(false);
                this.streak = 0;
            }

            this.action = 10;
        }

    }

    public void pickTarget() {
        boolean found = false;
        // Uses the same sampling as newRound, but starts from a fresh random cell.
        int column = GameEngine.nextRandom() % this.gridWidth;
        int row = GameEngine.nextRandom() % this.gridHeight;

        if (GameEngine.nextRandom() % 2 == 1) {
            this.groupMode = true;

            do {
                if (this.board.getValueAt(column, row) != -1) {
                    this.targetLabel.setText(0, "[" + Strings.get(this.groupTextId(column, row)) + "]");
                    this.target = this.groupTextId(column, row);
                    found = true;
                    this.targetTextId = this.groupTextId(column, row);
                    break;
                }

                column = GameEngine.nextRandom() % this.gridWidth;
                row = GameEngine.nextRandom() % this.gridHeight;
            } while(this.board.getValueAt(column, row) == -1);
        } else {
            this.groupMode = false;

            do {
                if (this.board.getValueAt(column, row) != -1) {
                    this.targetLabel.setText(0, Strings.get(this.valueTextId(column, row)));
                    this.target = this.board.getValueAt(column, row);
                    found = true;
                    this.targetTextId = this.valueTextId(column, row);
                    break;
                }

                column = GameEngine.nextRandom() % this.gridWidth;
                row = GameEngine.nextRandom() % this.gridHeight;
            } while(this.board.getValueAt(column, row) == -1);
        }

        // If the loop exits because a newly drawn cell is occupied, no target is recorded: found
        // stays false and action stays 2, so the pick is retried on the next frame. On success
        // action becomes 3, which update turns back into 0.
        if (found) {
            this.countTargets();
            ++this.action;
        }

    }

    /**
     * Counts matching cells over the whole board, then writes the label as the target text
     * followed by x and the count. In group mode the target text is wrapped in brackets.
     */
    public void countTargets() {
        this.matchesLeft = 0;
        int row;
        int column;
        if (this.groupMode) {
            for(row = 0; row < this.gridHeight; ++row) {
                for(column = 0; column < this.gridWidth; ++column) {
                    if (this.groupTextId(column, row) == this.target) {
                        ++this.matchesLeft;
                    }
                }
            }

            this.targetLabel.setText(0, "[" + Strings.get(this.targetTextId) + "]" + " x" + this.matchesLeft);
        } else {
            for(row = 0; row < this.gridHeight; ++row) {
                for(column = 0; column < this.gridWidth; ++column) {
                    if (this.board.getValueAt(column, row) == this.target) {
                        ++this.matchesLeft;
                    }
                }
            }

            this.targetLabel.setText(0, Strings.get(this.targetTextId) + " x" + this.matchesLeft);
        }

    }

    public void handleKeys() {
        if (!this.paused && !this.roundOver) {
            // Keys 15, 16, 14 and 17 move the cursor left, right, up and down, staying within the
            // grid. Only one key is handled per frame because of the else-if chain.
            if (this.keys.wasPressed(15)) {
                if (this.cursorColumn > 0) {
                    --this.cursorColumn;
                    this.cursorLayer.setPosition(0, this.board.getCellX(this.cursorColumn + this.cursorRow * this.gridWidth), this.board.getCellY(this.cursorColumn + this.cursorRow * this.gridWidth));
                }
            } else if (this.keys.wasPressed(16)) {
                if (this.cursorColumn < this.gridWidth - 1) {
                    ++this.cursorColumn;
                    this.cursorLayer.setPosition(0, this.board.getCellX(this.cursorColumn + this.cursorRow * this.gridWidth), this.board.getCellY(this.cursorColumn + this.cursorRow * this.gridWidth));
                }
            } else if (this.keys.wasPressed(14)) {
                if (this.cursorRow > 0) {
                    --this.cursorRow;
                    this.cursorLayer.setPosition(0, this.board.getCellX(this.cursorColumn + this.cursorRow * this.gridWidth), this.board.getCellY(this.cursorColumn + this.cursorRow * this.gridWidth));
                }
            } else if (this.keys.wasPressed(17)) {
                if (this.cursorRow < this.gridHeight - 1) {
                    ++this.cursorRow;
                    this.cursorLayer.setPosition(0, this.board.getCellX(this.cursorColumn + this.cursorRow * this.gridWidth), this.board.getCellY(this.cursorColumn + this.cursorRow * this.gridWidth));
                }
            } else if (this.action == 0 && this.keys.wasPressed(18)) {
                this.cursorLayer.setFrame(0, 1);
                this.selectedCell = this.grid.cellAt(this.grid.getX() + this.grid.getCellSize() * this.cursorColumn, this.grid.getY() + this.grid.getCellSize() * this.cursorRow);
                ++this.action;
            }

        }
    }

    public void postUpdate() {}

    public int valueTextId(int cellX, int cellY) {
        // The text id is the value plus 91, so value 5 gives 96.
        return this.board.getValueAt(cellX, cellY) + 91;
    }

    /**
     * Maps a value to its group of ten as value / 10 + 61 for values 0 to 299, so value 47 gives
     * 65. Any other value, including an empty cell's -1, returns 0.
     */
    public int groupTextId(int cellX, int cellY) {
        int value = this.board.getValueAt(cellX, cellY);

        // values are grouped in tens, one kind per group
        for(int i = 0; i < 30; ++i) {
            if (value >= i * 10 && value < 10 * i + 10) {
                return i + 61;
            }
        }

        return 0;
    }
}
