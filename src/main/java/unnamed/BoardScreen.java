/*
 * Album page. It shows a 5 by 2 grid of ten slots for the items from Scoring.lastSlot onward, a
 * cursor moved by keys or taps, an info box for the cursor's cell, and a back button leading to
 * scene 17. Loading is split over three phases: phaseOne builds layers, phaseTwo runs one
 * loading stage per call, and phaseThree builds the title and info box and then calls fillGrid. While
 * not suspended, update handles keys first and then the pointer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BoardScreen extends BaseScreen {
   InputState input;
   KeyInput keys;
   private SpriteLayer cursorSprite;
   private SpriteLayer backButton;
   private SpriteLayer frameSprite;
   private Menu titleLabel;
   private Menu infoBox;
   private int cursorCol = 0;
   private int cursorRow = 0;
   private int columnCount;
   private int rowCount;
   /**
    * Item shown in slot 0; slot n shows item firstItem + n.
    */
   private int firstItem = -1;
   protected GridView board;
   protected Board tileMap;
   /**
    * {col, row} under the pointer, refreshed on every handlePointerInput call; refreshInfo does
    * nothing while either part is -1.
    */
   private int[] selectedCell = new int[2];

   public BoardScreen() {
      this.loadingScreen.setLoadSteps(3);
      this.input = InputState.getInstance();
      this.keys = KeyInput.getInstance();
      this.firstItem = Scoring.lastSlot;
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
      this.backButton = new SpriteLayer();
      this.backButton.allocate(1);
      this.backButton.addStatic(5122, 5120, 22, 0, 640);
      this.backButton.setLayer(52);
      this.frameSprite = new SpriteLayer();
      this.frameSprite.allocate(1);
      this.frameSprite.addStatic(7171, 7169, 28, 0, 640);
      this.frameSprite.setLayer(52);
      this.addSprite(this.frameSprite);
      this.addSprite(this.background);
      this.addSprite(this.board);
      this.addSprite(this.tileMap);
      this.addSprite(this.cursorSprite);
      this.addSprite(this.backButton);
      this.loadingScreen.advanceLoad();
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
         this.loadingScreen.advanceLoad();
         break;
      case 2:
         this.tileMap.addTiles();
         ++this.busy1;
         this.loadingScreen.advanceLoad();
         break;
      case 3:
         this.tileMap.addFaces();
         ++this.busy1;
         this.loadingScreen.advanceLoad();
         break;
      case 4:
         this.tileMap.addCovers();
         ++this.busy1;
         this.loadingScreen.advanceLoad();
         break;
      case 5:
         this.tileMap.addRemovalMarks();
         ++this.busy1;
         this.loadingScreen.advanceLoad();
         break;
      case 6:
         this.busy1 = 0;
         this.loadingScreen.advanceLoad();
         break;
      default:
         ++this.busy1;
         break;
      }
      this.loadingScreen.advanceLoad();
   }

   public void phaseThree() {
      // Area 1 sizes the title; area 2 sizes the info box, and frameSprite is moved to its top.
      int[] bounds = this.board.computeBounds(0, 1);
      this.titleLabel = new Menu();
      this.titleLabel.setItemCount(1);
      this.titleLabel.addTextArea(this.getPageTitleId(this.firstItem), bounds[0], bounds[1], bounds[2], bounds[3]);
      this.titleLabel.setLayer(52);
      this.titleLabel.setVisible(true);
      this.addSprite(this.titleLabel);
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
      this.loadingScreen.advanceLoad();
   }

   public void fillGrid() {
      this.tileMap.clearEnabled();
      this.refreshInfo();

      // Scoring.unlocked must hold at least firstItem + 10 entries; locked items get hidden
      // slots.
      for(int slot = 0; slot < 10; ++slot) {
         if (Scoring.unlocked[this.firstItem + slot]) {
            this.tileMap.setValue(slot, this.firstItem + slot);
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
      // text id comes from getCellTextId.
      if (this.selectedCell[0] != -1 && this.selectedCell[1] != -1) {
         if (this.tileMap.getValueAt(this.cursorCol, this.cursorRow) == -1) {
            // Cells are numbered col + row * columnCount, so column 3 of row 1 is cell 8.
            this.cursorSprite.setPosition(0, this.tileMap.getCellX(this.cursorCol + this.cursorRow * this.columnCount), this.tileMap.getCellY(this.cursorCol + this.cursorRow * this.columnCount));
            this.infoBox.setText(0, this.strings.get(60));
         } else {
            this.infoBox.setText(0, this.strings.get(this.getCellTextId(this.cursorCol, this.cursorRow)));
         }

      }
   }

   public void returnToAlbum() {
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
            this.returnToAlbum();
         }
      }

   }

   public void handlePointerInput() {
      int[] buttonRect = new int[5];
      // Button hit area {x, top, width, height} from frame 0, with top = y2 - height.
      buttonRect[0] = this.backButton.getSpriteX(0);
      buttonRect[1] = this.backButton.getSpriteY(0) - this.backButton.getBoundsHeight(0);
      buttonRect[2] = this.backButton.getBoundsWidth(0);
      buttonRect[3] = this.backButton.getBoundsHeight(0);
      this.selectedCell = this.board.cellAt(this.input.getPointerX(0), this.input.getPointerY(0));
      if (this.input.held[0]) {
         // While held, frame 23 is shown when the pointer is over the button and frame 22
         // otherwise.
         if (this.input.hit(buttonRect, 0)) {
            this.backButton.setFrame(0, 23);
         } else {
            this.backButton.setFrame(0, 22);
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
            this.returnToAlbum();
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
   public int getCellTextId(int col, int row) {
      return this.tileMap.getValueAt(col, row) + 91;
   }

   /**
    * Returns the item's group of ten plus 61 for items 0 to 299: item 25 falls in group 2 and
    * gives 63. Negative items and items of 300 or more leave the loop and give 0.
    */
   public int getPageTitleId(int item) {
      for(int group = 0; group < 30; ++group) {
         if (item >= group * 10 && item < 10 * group + 10) {
            return group + 61;
         }
      }

      return 0;
   }
}
