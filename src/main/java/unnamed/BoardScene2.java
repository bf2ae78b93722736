package unnamed;

import javax.microedition.lcdui.Graphics;

public class BoardScene2 extends GameScreen2 {
    private SpriteLayer bannerLayer;
    private SpriteLayer cursorLayer;
    private SpriteLayer markerLayer;
    private int mode;
    private int cursorColumn;
    private int cursorRow;
    private int lastSelection;
    private int selectionStep;
    private boolean matchByKind;
    private int remaining;
    private int targetValue;
    private int targetLabel;
    private int nextSpawnTime;
    private TextLabel targetText;
    private TextLabel comboText;
    private int combo;
    private int columns;
    private int rows;
    private int[] markerBounds;
    private int[] pickedCell;
    private int[] bannerBounds;
    private boolean skipFrame;

    public BoardScene2() {
        this.mode = 10;
        this.cursorColumn = 0;
        this.cursorRow = 0;
        this.lastSelection = -1;
        this.selectionStep = 1;
        this.pickedCell = new int[2];
        Engine.setLoadingSteps(8);
        this.keys = KeyInput.getInstance();
        this.grid = new GridLayer();
        this.board = new GridBoard(true);
        this.skipFrame = false;
    }

    public void updateStage0() {
        super.updateStage0();
        this.background = new SpriteLayer();
        this.background.setFillBackground(false);
        this.background.setBackgroundColor(0xffffff);
        switch (176) {
            case 176:
                this.columns = 6;
                this.rows = 5;
                break;
            default:
                this.columns = 6;
                this.rows = 7;
                break;
        }
        this.grid.allocate(500);
        this.grid.setGrid(this.columns, this.rows);
        this.grid.setLayer(1);
        this.grid.setBackgroundColor(0x505050);
        this.grid.setFillBackground(false);
        this.board.allocate(this.grid.getCellCount());
        this.board.layout(this.grid.getX(), this.grid.getY(), this.grid.getCellSize(), this.columns, this.rows);
        this.board.setLayer(2);
        this.board.setFillBackground(false);
        this.cursorLayer = new SpriteLayer();
        this.cursorLayer.allocate(1);
        this.cursorLayer.addAnimatedSprite(7171, 7169, 2, this.grid.getX(), this.grid.getY());
        this.cursorLayer.setLayer(52);
        this.markerLayer = new SpriteLayer();
        this.markerLayer.allocate(1);
        this.markerLayer.addAnimatedSprite(7171, 7169, 8, 0, 0);
        this.markerLayer.setLayer(52);
        this.addItem(this.markerLayer);
        this.addItem(this.background);
        this.addItem(this.grid);
        this.addItem(this.board);
        this.addItem(this.cursorLayer);
        this.bannerLayer = new SpriteLayer();
        this.bannerLayer.allocate(1);
        int spriteIndex = this.bannerLayer.getSpriteCount();
        this.bannerLayer.addSprite(7171, 7169, 26, 0, scoreRect[1] + scoreRect[3]);
        this.bannerBounds = this.bannerLayer.getBounds(spriteIndex, 0);
        this.bannerLayer.setPosition(spriteIndex, 0, this.grid.getY() - this.bannerBounds[3]);
        if (this.bannerLayer.getSpriteY(spriteIndex) < (scoreRect[1] + scoreRect[3]) / 2) {
            this.bannerLayer.setPosition(spriteIndex, 0, scoreRect[1]);
        }

        this.bannerBounds = this.bannerLayer.getBounds(spriteIndex, 0);
        this.bannerLayer.setLayer(50);
        this.addItem(this.bannerLayer);
        Engine.advanceLoading();
    }

    public void paint(Graphics g) {}

    public void updateStage1() {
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
        this.targetText = new TextLabel();
        this.targetText.allocate(1);
        this.targetText.setStyle(0, 1);
        this.targetText.setBounds(0, this.bannerBounds[0], this.bannerBounds[1], 0, this.bannerBounds[3]);
        this.targetText.setLayer(52);
        this.addItem(this.targetText);
        this.comboText = new TextLabel();
        this.comboText.allocate(1);
        this.comboText.setStyle(0, 2);
        this.comboText.addText("x", 0, 0);
        this.comboText.setVisible(false);
        this.comboText.setLayer(52);
        this.addItem(this.comboText);
        this.refillBoard();
        Engine.advanceLoading();
    }

    public void refillBoard() {
        this.timeBarLayer.setPosition(0, 0, this.grid.getY() + this.grid.getHeight() + (208 - (this.grid.getY() + this.grid.getHeight() + this.timeBarLayer.getSpriteHeight(0))) / 2);
        this.timeBarLayer.setPosition(1, 0, this.grid.getY() + this.grid.getHeight() + (208 - (this.grid.getY() + this.grid.getHeight() + this.timeBarLayer.getSpriteHeight(0))) / 2);
        this.board.clearEnabled();
        int column = 0;
        int row = 0;

        for(int placed = 0; placed < 4; ++placed) {
            column = GameEngine.nextRandom() % this.columns;
            row = GameEngine.nextRandom() % this.rows;
            this.board.getValueAt(column, row);
            this.board.fillAt(column, row, this.randomTileValue());
        }

        if (GameEngine.nextRandom() % 2 == 1) {
            this.matchByKind = true;

            do {
                if (this.board.getValueAt(column, row) != -1) {
                    this.targetText.setText(0, "[" + Strings.get(this.kindFor(column, row)) + "]");
                    this.targetValue = this.kindFor(column, row);
                    this.targetLabel = this.kindFor(column, row);
                    this.countMatches();
                    break;
                }

                column = GameEngine.nextRandom() % this.columns;
                row = GameEngine.nextRandom() % this.rows;
            } while(this.board.getValueAt(column, row) == -1);
        } else {
            this.matchByKind = false;

            do {
                if (this.board.getValueAt(column, row) != -1) {
                    this.targetText.setText(0, Strings.get(this.labelFor(column, row)));
                    this.targetValue = this.board.getValueAt(column, row);
                    this.targetLabel = this.labelFor(column, row);
                    this.countMatches();
                    break;
                }

                column = GameEngine.nextRandom() % this.columns;
                row = GameEngine.nextRandom() % this.rows;
            } while(this.board.getValueAt(column, row) == -1);
        }

        this.comboText.setVisible(false);
        this.setMode(1);
    }

    public void update() {
        super.update();
        if (this.paused) {
            this.skipFrame = true;
        }

        if (this.phaseMode) {
            return;
        }

        if (!this.paused && !this.roundOver) {
            if (this.skipFrame) {
                this.skipFrame = false;
                return;
            }

            this.updateMarker();
            this.maybeSpawn();
            this.handleKeys();
            switch(this.mode) {
                case 0:
                    this.postUpdate();
                    this.clearMatches();
                    break;
                case 1:
                    this.pickTile();
                    break;
                case 2:
                    this.startMatch();
                    break;
                default:
                    this.mode = 0;
            }

        }
    }

    public void updateMarker() {
        if (this.markerLayer.getFrame(0) == 7) {
            this.markerBounds = this.markerLayer.getBounds(0, 0);
            this.comboText.setText(0, "x" + this.combo, this.markerBounds[0], this.markerBounds[1], GridBoard.cellWidth, GridBoard.cellHeight);
            this.comboText.setVisible(true);
        } else {
            this.comboText.setVisible(false);
        }

    }

    public void maybeSpawn() {
        if (this.elapsedTotal >= this.nextSpawnTime) {
            this.spawnTile();
            this.nextSpawnTime = this.elapsedTotal + 3000;
        }

    }

    public void spawnTile() {
        int column = GameEngine.nextRandom() % this.columns;
        int row = GameEngine.nextRandom() % this.rows;

        do {
            if (this.board.getValueAt(column, row) == -1) {
                if (this.getMultiplier() >= 12) {
                    this.board.fillRotatedAt(column, row, this.randomTileValue(), true, this.randomAngle());
                } else {
                    this.board.fillAt(column, row, this.randomTileValue());
                }
                break;
            } else {
                column = GameEngine.nextRandom() % this.columns;
                row = GameEngine.nextRandom() % this.rows;
            }
        } while (this.board.getDestroyed() > 0);

    }

    public void clearMatches() {
        this.startHintTimer();
        if (this.isHintDue()) {
            for(int row = 0; row < this.rows; ++row) {
                for(int column = 0; column < this.columns; ++column) {
                    if (this.matchByKind) {
                        if (this.kindFor(column, row) == this.targetValue) {
                            this.board.flashAt(column, row);
                            this.restartHintTimer();
                        }
                    } else if (this.board.getValueAt(column, row) == this.targetValue) {
                        this.board.flashAt(column, row);
                        this.restartHintTimer();
                    }
                }
            }

        }
    }

    public void pickTile() {
        if (this.matchByKind) {
            if (this.kindFor(this.pickedCell[0], this.pickedCell[1]) == this.targetValue) {
                --this.remaining;
                this.unlockItem(this.board.getValueAt(this.pickedCell[0], this.pickedCell[1]));
                this.board.removeAt(this.pickedCell[0], this.pickedCell[1]);
                ++this.combo;
                this.markerLayer.setPosition(0, this.board.getCellX(this.pickedCell[0] + this.pickedCell[1] * this.columns), this.board.getCellY(this.pickedCell[0] + this.pickedCell[1] * this.columns));
                this.markerLayer.setFrame(0, 7);
                this.onScored();
                if (this.remaining == 0) {
                    this.spawnTile();
                    ++this.mode;
                } else {
                    this.targetText.setText(0, "[" + Strings.get(this.targetLabel) + "]" + " x" + this.remaining);
                    this.mode = 10;
                }
            } else {
                if (this.board.getValueAt(this.pickedCell[0], this.pickedCell[1]) != -1) {
                    this.markerLayer.setFrame(0, 8);
                    this.comboText.setVisible(false);
                    this.setCombo(false);
                    this.combo = 0;
                }

                this.mode = 10;
            }
        } else if (this.board.getValueAt(this.pickedCell[0], this.pickedCell[1]) == this.targetValue) {
            --this.remaining;
            this.board.removeAt(this.pickedCell[0], this.pickedCell[1]);
            ++this.combo;
            this.markerLayer.setPosition(0, this.board.getCellX(this.pickedCell[0] + this.pickedCell[1] * this.columns), this.board.getCellY(this.pickedCell[0] + this.pickedCell[1] * this.columns));
            this.markerLayer.setFrame(0, 7);
            this.onScored();
            if (this.remaining == 0) {
                this.spawnTile();
                ++this.mode;
            } else {
                this.targetText.setText(0, Strings.get(this.targetLabel) + " x" + this.remaining);
                this.mode = 10;
            }
        } else {
            if (this.board.getValueAt(this.pickedCell[0], this.pickedCell[1]) != -1) {
                this.markerLayer.setFrame(0, 8);
                this.comboText.setVisible(false);
                this.setCombo(false);
                this.combo = 0;
            }

            this.mode = 10;
        }

    }

    public void startMatch() {
        boolean found = false;
        int column = GameEngine.nextRandom() % this.columns;
        int row = GameEngine.nextRandom() % this.rows;

        if (GameEngine.nextRandom() % 2 == 1) {
            this.matchByKind = true;

            do {
                if (this.board.getValueAt(column, row) != -1) {
                    this.targetText.setText(0, "[" + Strings.get(this.kindFor(column, row)) + "]");
                    this.targetValue = this.kindFor(column, row);
                    found = true;
                    this.targetLabel = this.kindFor(column, row);
                    break;
                }

                column = GameEngine.nextRandom() % this.columns;
                row = GameEngine.nextRandom() % this.rows;
            } while(this.board.getValueAt(column, row) == -1);
        } else {
            this.matchByKind = false;

            do {
                if (this.board.getValueAt(column, row) != -1) {
                    this.targetText.setText(0, Strings.get(this.labelFor(column, row)));
                    this.targetValue = this.board.getValueAt(column, row);
                    found = true;
                    this.targetLabel = this.labelFor(column, row);
                    break;
                }

                column = GameEngine.nextRandom() % this.columns;
                row = GameEngine.nextRandom() % this.rows;
            } while(this.board.getValueAt(column, row) == -1);
        }

        if (found) {
            this.countMatches();
            ++this.mode;
        }

    }

    public void countMatches() {
        this.remaining = 0;
        int row;
        int column;
        if (this.matchByKind) {
            for(row = 0; row < this.rows; ++row) {
                for(column = 0; column < this.columns; ++column) {
                    if (this.kindFor(column, row) == this.targetValue) {
                        ++this.remaining;
                    }
                }
            }

            this.targetText.setText(0, "[" + Strings.get(this.targetLabel) + "]" + " x" + this.remaining);
        } else {
            for(row = 0; row < this.rows; ++row) {
                for(column = 0; column < this.columns; ++column) {
                    if (this.board.getValueAt(column, row) == this.targetValue) {
                        ++this.remaining;
                    }
                }
            }

            this.targetText.setText(0, Strings.get(this.targetLabel) + " x" + this.remaining);
        }

    }

    public void handleKeys() {
        if (!this.paused && !this.roundOver) {
            if (this.keys.wasPressed(15)) {
                if (this.cursorColumn > 0) {
                    --this.cursorColumn;
                    this.cursorLayer.setPosition(0, this.board.getCellX(this.cursorColumn + this.cursorRow * this.columns), this.board.getCellY(this.cursorColumn + this.cursorRow * this.columns));
                }
            } else if (this.keys.wasPressed(16)) {
                if (this.cursorColumn < this.columns - 1) {
                    ++this.cursorColumn;
                    this.cursorLayer.setPosition(0, this.board.getCellX(this.cursorColumn + this.cursorRow * this.columns), this.board.getCellY(this.cursorColumn + this.cursorRow * this.columns));
                }
            } else if (this.keys.wasPressed(14)) {
                if (this.cursorRow > 0) {
                    --this.cursorRow;
                    this.cursorLayer.setPosition(0, this.board.getCellX(this.cursorColumn + this.cursorRow * this.columns), this.board.getCellY(this.cursorColumn + this.cursorRow * this.columns));
                }
            } else if (this.keys.wasPressed(17)) {
                if (this.cursorRow < this.rows - 1) {
                    ++this.cursorRow;
                    this.cursorLayer.setPosition(0, this.board.getCellX(this.cursorColumn + this.cursorRow * this.columns), this.board.getCellY(this.cursorColumn + this.cursorRow * this.columns));
                }
            } else if (this.mode == 0 && this.keys.wasPressed(18)) {
                this.cursorLayer.setFrame(0, 1);
                this.pickedCell = this.grid.cellAt(this.grid.getX() + this.grid.getCellSize() * this.cursorColumn, this.grid.getY() + this.grid.getCellSize() * this.cursorRow);
                ++this.mode;
            }

        }
    }

    public void postUpdate() {}

    public int labelFor(int cellX, int cellY) {
        return this.board.getValueAt(cellX, cellY) + 91;
    }

    public int kindFor(int cellX, int cellY) {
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
