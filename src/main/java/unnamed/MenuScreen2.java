/*
 * Shows a scrolling text panel over a three-frame sprite layer, and leaves for scene 1 on a tap
 * inside one frame or on either of two keys. The set...Row methods fill spriteRows, and they
 * must run before phaseOne builds pageLayer from them. phaseThree places the panel using pageLayer's
 * bounds, so it depends on phaseOne having run. update passes each frame to handleKeys while the
 * screen is not suspended.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MenuScreen2 extends BaseScreen {
   private InputState input = InputState.getInstance();
   private KeyInput keys = KeyInput.getInstance();
   /**
    * Rows of {imageId, sheetId, frame, x, y}, each passed whole to addStatic.
    */
   private int[][] spriteRows = new int[5][5];
   private SpriteLayer pageLayer;
   public boolean blackBackground = false;

   public MenuScreen2() {
      this.loadingScreen.setLoadSteps(3);
   }

   public void setFirstRow(int imageId, int sheetId, int frame, int x, int y) {
      this.spriteRows[0][0] = imageId;
      this.spriteRows[0][1] = sheetId;
      this.spriteRows[0][2] = frame;
      this.spriteRows[0][3] = x;
      this.spriteRows[0][4] = y;
   }

   public void setSecondRow(int imageId, int sheetId, int frame, int x, int y) {
      this.spriteRows[1][0] = imageId;
      this.spriteRows[1][1] = sheetId;
      this.spriteRows[1][2] = frame;
      this.spriteRows[1][3] = x;
      this.spriteRows[1][4] = y;
   }

   public void setLowerRows(int imageId, int sheetId, int frame, int x, int y) {
      this.spriteRows[2][0] = imageId;
      this.spriteRows[2][1] = sheetId;
      this.spriteRows[2][2] = frame;
      this.spriteRows[2][3] = x;
      this.spriteRows[2][4] = y;
      this.spriteRows[3][0] = imageId;
      this.spriteRows[3][1] = sheetId;
      this.spriteRows[3][2] = frame;
      this.spriteRows[3][3] = x;
      this.spriteRows[3][4] = y;
      this.spriteRows[4][0] = imageId;
      this.spriteRows[4][1] = sheetId;
      this.spriteRows[4][2] = frame;
      this.spriteRows[4][3] = x;
      this.spriteRows[4][4] = y;
   }

   public void phaseOne() {
      // The first call only advances busy0. The second builds the layer and falls through into
      // default, which brings busy0 back to 0.
      switch(this.busy0) {
      case 0:
         ++this.busy0;
         return;
      case 1:
         this.pageLayer = new SpriteLayer();
         this.pageLayer.setLayer(20);
         if (this.blackBackground) {
            this.pageLayer.setBgColor(0);
            this.pageLayer.setBackgroundFill(true);
         }

         this.pageLayer.allocate(3);
         // Frames are added in the order rows 1, 0, 2, so frame index 1 holds the first row and
         // index 2 the lower row. Both computeBounds(1, 0) and the frame-2 hit area in handleKeys
         // depend on this order.
         this.pageLayer.addStatic(this.spriteRows[1][0], this.spriteRows[1][1], this.spriteRows[1][2], this.spriteRows[1][3], this.spriteRows[1][4]);
         this.pageLayer.addStatic(this.spriteRows[0][0], this.spriteRows[0][1], this.spriteRows[0][2], this.spriteRows[0][3], this.spriteRows[0][4]);
         this.pageLayer.addStatic(this.spriteRows[2][0], this.spriteRows[2][1], this.spriteRows[2][2], this.spriteRows[2][3], this.spriteRows[2][4]);
         this.addSprite(this.pageLayer);
         this.loadingScreen.advanceLoad();
      default:
         --this.busy0;
      }
   }

   public void paint(Graphics graphics) {
   }

   public void phaseTwo() {
      this.loadingScreen.advanceLoad();
   }

   public void phaseThree() {
      // The first call only advances busy2; the second builds the panel and returns busy2 to 0.
      switch(this.busy2) {
      case 0:
         ++this.busy2;
         return;
      case 1:
         this.hud = new Menu();
         this.hud.setItemCount(1);
         this.hud.setLayer(25);
         this.hud.setActive(true);
         this.hud.setItemStyle(0, 0);
         // The caption sits over frame 1, the one built from spriteRows row 0, whose image ids also
         // become the panel icon.
         this.rect = this.pageLayer.computeBounds(1, 0);
         this.hud.addTextBox(this.strings.get(25), this.rect[0], this.rect[1], this.rect[2], this.rect[3]);
         this.hud.setIcon(this.spriteRows[0][0], this.spriteRows[0][1]);
         this.hud.setScrollStep(30);
         this.hud.setScrollMode(1);
         this.hud.setBody(String.valueOf(this.strings.get(32)) + "\n" + this.strings.get(33) + "1.36.59" + "\n\n" + this.strings.get(45) );
         this.hud.setWordWrap(true);
         this.hud.setScrollBarColor(16763904);
         this.addSprite(this.hud);
         --this.busy2;
         this.loadingScreen.advanceLoad();
         return;
      default:
         --this.busy2;
      }
   }

   public void handleKeys() {
      if (this.input.released[0]) {
         // Hit area {x, top, width, height} of frame 2, with top taken as y2 minus its height.
         this.rect[0] = this.pageLayer.getSpriteX(2);
         this.rect[1] = this.pageLayer.getSpriteY(2) - this.pageLayer.getBoundsHeight(2);
         this.rect[2] = this.pageLayer.getBoundsWidth(2);
         this.rect[3] = this.pageLayer.getBoundsHeight(2);
         if (this.input.hit(this.rect, 0)) {
            this.hud.setActive(false);
            Globals.scene.setState((short)1);
         }
      } else if (this.input.held[0]) {
         // A drag counts only after the pointer is at least 50 pixels above or below where it was
         // pressed.
         if (this.input.getPointerY(0) < this.input.getPressY(0) && this.input.getPressY(0) - this.input.getPointerY(0) >= 50) {
            this.hud.dragUp();
         } else if (this.input.getPointerY(0) > this.input.getPressY(0) && this.input.getPointerY(0) - this.input.getPressY(0) >= 50) {
            this.hud.dragDown();
         }
      } else if (this.keys.isKeyPressed(17)) {
         this.hud.scrollDown();
      } else if (this.keys.isKeyPressed(14)) {
         this.hud.scrollUp();
      } else if (this.keys.isKeyPressed(18)) {
         this.hud.setActive(false);
         Globals.scene.setState((short)1);
      } else if (this.keys.isKeyPressed(12)) {
         this.hud.setActive(false);
         Globals.scene.setState((short)1);
      }

   }

   public void update() {
      super.update();
      if (!this.suspended) {
         this.handleKeys();
      }

   }

   public void release() {
      super.release();
      this.input = null;
      this.keys = null;
      this.spriteRows = null;
   }
}
