/*
 * Level-select screen. It shows a 5 by 2 grid of ten slots for the levels from Scoring.lastSlot
 * onward, a cursor moved by keys or taps, an info box for the cursor's cell, and a button leading
 * to scene 17. Loading is split over three phases: phaseOne builds layers, phaseTwo runs one
 * loading stage per call, and phaseThree builds the title and info box and then calls fillGrid. While
 * not suspended, update handles keys first and then the pointer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BoardScreen extends BaseScreen {
   InputState input;
   KeyInput keys;
   private SpriteLayer cursorSprite;
   private SpriteLayer buttonSprite;
   private SpriteLayer frameSprite;
   private Menu titleSprite;
   private Menu infoBox;
   private int cursorCol = 0;
   private int cursorRow = 0;
   private int columnCount;
   private int rowCount;
   /**
    * Level shown in slot 0; slot n shows level levelOffset + n.
    */
   private int levelOffset = -1;
   protected GridView board;
   protected Board tileMap;
   /**
    * {col, row} under the pointer, refreshed on every handlePointerInput call; refreshInfo does
    * nothing while either part is -1.
    */
   private int[] selectedCell = new int[2];

   public BoardScreen() {
      this.renderer.setLoadSteps(3);
      this.input = InputState.getInstance();
      this.keys = KeyInput.getInstance();
      this.levelOffset = Scoring.lastSlot;
      this.board = new GridView();
      this.tileMap = new Board(true);
   }

   public void phaseOne() {
      this.background = new SpriteLayer();
      this.background.allocate(1);
      this.background.setBgColor(5263440);
      this.background.setBackgroundFill(false);
      this.columnCount = 5;
      this.rowCount = 2;
      this.board.allocate(500);
      this.board.setGridSize(this.columnCount, this.rowCount);
      this.board.setLayer(1);
      this.board.setBgColor(5263440);
      this.board.setBackgroundFill(false);
      this.tileMap.allocate(this.board.getCellCount());
      this.tileMap.layout(this.board.getX(), this.board.getY(), this.board.getCellSize(), this.columnCount, this.rowCount);
      this.tileMap.setLayer(2);
      this.tileMap.setBackgroundFill(false);
      this.cursorSprite = new SpriteLayer();
      this.cursorSprite.allocate(1);
      this.cursorSprite.addAnimated(7171, 7169, 3, this.board.getX(), this.board.getY());
      // Parks the cursor at (-200, -200) until it is first placed on a cell.
      this.cursorSprite.setPosition(0, -200, -200);
      this.cursorSprite.setLayer(52);
      this.buttonSprite = new SpriteLayer();
      this.buttonSprite.allocate(1);
      this.buttonSprite.addStatic('\u1402', '\u1400', 22, 0, 640);
      this.buttonSprite.setLayer(52);
      this.frameSprite = new SpriteLayer();
      this.frameSprite.allocate(1);
      this.frameSprite.addStatic('\u1c03', 7169, 28, 0, 640);
      this.frameSprite.setLayer(52);
      this.addSprite(this.frameSprite);
      this.addSprite(this.background);
      this.addSprite(this.board);
      this.addSprite(this.tileMap);
      this.addSprite(this.cursorSprite);
      this.addSprite(this.buttonSprite);
      this.renderer.advanceLoad();
   }

   public void paint(Graphics graphics) {
   }

   public void phaseTwo() {
      // busy1 advances one stage per call: 1 builds the cells, 2 to 5 load background, tiles,
      // icons and labels, and 6 resets to 0. The advanceLoad after the switch also runs on every
      // call, so stages 1 to 6 each report two steps.
      switch(this.busy1) {
      case 0:
         ++this.busy1;
         break;
      case 1:
         this.board.resetCells();
         ++this.busy1;
         this.renderer.advanceLoad();
         break;
      case 2:
         this.tileMap.addTiles();
         ++this.busy1;
         this.renderer.advanceLoad();
         break;
      case 3:
         this.tileMap.addFaces();
         ++this.busy1;
         this.renderer.advanceLoad();
         break;
      case 4:
         this.tileMap.addCovers();
         ++this.busy1;
         this.renderer.advanceLoad();
         break;
      case 5:
         this.tileMap.addRemovalMarks();
         ++this.busy1;
         this.renderer.advanceLoad();
         break;
      case 6:
         this.busy1 = 0;
         this.renderer.advanceLoad();
         break;
      default:
         ++this.busy1;
         break;
      }
      this.renderer.advanceLoad();
   }

   public void phaseThree() {
      // Area 1 sizes the title; area 2 sizes the info box, and frameSprite is moved to its top.
      int[] bounds = this.board.computeBounds(0, 1);
      this.titleSprite = new Menu();
      this.titleSprite.setItemCount(1);
      this.titleSprite.addTextArea(this.getTileIndex(this.levelOffset), bounds[0], bounds[1], bounds[2], bounds[3]);
      this.titleSprite.setLayer(52);
      this.titleSprite.setVisible(true);
      this.addSprite(this.titleSprite);
      bounds = this.board.computeBounds(0, 2);
      this.frameSprite.setPosition(0, 180, bounds[1]);
      this.infoBox = new Menu();
      this.infoBox.setItemCount(1);
      this.infoBox.setItemStyle(0, 1);
      this.infoBox.addTextArea(0, bounds[0], bounds[1], bounds[2], bounds[3]);
      this.infoBox.setLayer(52);
      this.infoBox.setVisible(true);
      this.addSprite(this.infoBox);
      // Runs last because fillGrid calls refreshInfo, which writes into infoBox created just above.
      this.fillGrid();
      this.renderer.advanceLoad();
   }

   public void fillGrid() {
      this.tileMap.clearEnabled();
      this.refreshInfo();

      // Scoring.unlocked must hold at least levelOffset + 10 entries; locked levels get hidden
      // slots.
      for(int slot = 0; slot < 10; ++slot) {
         if (Scoring.unlocked[this.levelOffset + slot]) {
            this.tileMap.setValue(slot, this.levelOffset + slot);
         } else {
            this.tileMap.hide(slot);
         }
      }

      this.refreshInfo();
   }

   public void update() {
      super.update();
      if (!this.suspended) {
         this.handleCursorInput();
         this.handlePointerInput();
      }

   }

   public void refreshInfo() {
      // With an entry of -1 the cursor is moved onto that cell and text 60 is shown; otherwise the
      // text id comes from getCellTerrain.
      if (this.selectedCell[0] != -1 && this.selectedCell[1] != -1) {
         if (this.tileMap.getValueAt(this.cursorCol, this.cursorRow) == -1) {
            // Cells are numbered col + row * columnCount, so column 3 of row 1 is cell 8.
            this.cursorSprite.setPosition(0, this.tileMap.getCellX(this.cursorCol + this.cursorRow * this.columnCount), this.tileMap.getCellY(this.cursorCol + this.cursorRow * this.columnCount));
            this.infoBox.setText(0, this.strings.get(60));
         } else {
            this.infoBox.setText(0, this.strings.get(this.getCellTerrain(this.cursorCol, this.cursorRow)));
         }

      }
   }

   public void confirmSelection() {
      Globals.scene.setState((short)17);
   }

   public void handleCursorInput() {
      // Keys 15 and 16 move one column and 14 and 17 one row, clamped to columns 0 to 4 and rows 0
      // to 1. Key 18 does nothing itself but stops key 12 from confirming in the same frame.
      if (this.keys.isKeyPressed(15)) {
         if (this.cursorCol > 0) {
            --this.cursorCol;
            this.cursorSprite.setPosition(0, this.tileMap.getCellX(this.cursorCol + this.cursorRow * this.columnCount), this.tileMap.getCellY(this.cursorCol + this.cursorRow * this.columnCount));
            this.refreshInfo();
         }
      } else if (this.keys.isKeyPressed(16)) {
         if (this.cursorCol < this.columnCount - 1) {
            ++this.cursorCol;
            this.cursorSprite.setPosition(0, this.tileMap.getCellX(this.cursorCol + this.cursorRow * this.columnCount), this.tileMap.getCellY(this.cursorCol + this.cursorRow * this.columnCount));
            this.refreshInfo();
         }
      } else if (this.keys.isKeyPressed(14)) {
         if (this.cursorRow > 0) {
            --this.cursorRow;
            this.cursorSprite.setPosition(0, this.tileMap.getCellX(this.cursorCol + this.cursorRow * this.columnCount), this.tileMap.getCellY(this.cursorCol + this.cursorRow * this.columnCount));
            this.refreshInfo();
         }
      } else if (this.keys.isKeyPressed(17)) {
         if (this.cursorRow < this.rowCount - 1) {
            ++this.cursorRow;
            this.cursorSprite.setPosition(0, this.tileMap.getCellX(this.cursorCol + this.cursorRow * this.columnCount), this.tileMap.getCellY(this.cursorCol + this.cursorRow * this.columnCount));
            this.refreshInfo();
         }
      } else if (!this.keys.isKeyPressed(18)) {
         if (this.keys.isKeyPressed(12)) {
            this.confirmSelection();
         }
      }

   }

   public void handlePointerInput() {
      int[] buttonRect = new int[5];
      // Button hit area {x, top, width, height} from frame 0, with top = y2 - height.
      buttonRect[0] = this.buttonSprite.getX2(0);
      buttonRect[1] = this.buttonSprite.getY2(0) - this.buttonSprite.getBoundsHeight(0);
      buttonRect[2] = this.buttonSprite.getBoundsWidth(0);
      buttonRect[3] = this.buttonSprite.getBoundsHeight(0);
      this.selectedCell = this.board.cellAt(this.input.getPointerX(0), this.input.getPointerY(0));
      if (this.input.held[0]) {
         // While held, frame 23 is shown when the pointer is over the button and frame 22
         // otherwise.
         if (this.input.hit(buttonRect, 0)) {
            this.buttonSprite.setFrame(0, 23);
         } else {
            this.buttonSprite.setFrame(0, 22);
         }
      }

      if (this.input.released[0]) {
         if (this.selectedCell[0] < -1 || this.selectedCell[1] < -1) {
            return;
         }

         // A release with a column above -1 moves the cursor; only otherwise can a release inside
         // buttonRect confirm.
         if (this.selectedCell[0] > -1 && this.selectedCell[1] < 10) {
            this.cursorCol = this.selectedCell[0];
            this.cursorRow = this.selectedCell[1];
            this.cursorSprite.setPosition(0, this.tileMap.getCellX(this.cursorCol + this.cursorRow * this.columnCount), this.tileMap.getCellY(this.cursorCol + this.cursorRow * this.columnCount));
            this.refreshInfo();
         } else if (this.input.hit(buttonRect, 0)) {
            this.confirmSelection();
            return;
         }
      }

      if (this.selectedCell[0] == -1 || this.selectedCell[1] == -1) {
         return;
      }

   }

   /**
    * Text id for a cell: its entry plus 91, so entry 3 gives 94.
    */
   public int getCellTerrain(int col, int row) {
      return this.tileMap.getValueAt(col, row) + 91;
   }

   /**
    * Returns the level's group of ten plus 61 for levels 0 to 299: level 25 falls in group 2 and
    * gives 63. Negative levels and levels of 300 or more leave the loop and give 0.
    */
   public int getTileIndex(int level) {
      for(int group = 0; group < 30; ++group) {
         if (level >= group * 10 && level < 10 * group + 10) {
            return group + 61;
         }
      }

      return 0;
   }
}
