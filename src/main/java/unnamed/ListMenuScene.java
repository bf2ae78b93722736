/*
 * Base for list-picking screens: a subclass calls initLists, setItems and setBackButton to place a
 * list sprite, its item frames and a back button. The cursor then wraps through the items by key
 * or pointer, showing frame firstIndex + cursor and the matching label. phaseOne creates the two
 * sprite layers and phaseThree the two labels; because phaseThree ends with refreshLabels, items
 * and the rects must be set before it runs. Choosing the back button switches to scene 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ListMenuScene extends BaseScreen {
  protected InputState pointer = InputState.getInstance(); 
  protected KeyInput keys = KeyInput.getInstance(); 
  protected SpriteLayer listLayer, buttonLayer; 
  protected String[] items;
  protected Menu titleLabel, itemLabel; 
  protected int[] titleRect, itemRect, backRect, upRect, downRect;
  private int baseIndex,listIndex,pressedIndex,buttonIndex,pressedFrame,buttonFrame;
  protected int itemCount=0,cursor=0;
  private int firstIndex = 0; 


  public ListMenuScene() {
    super();
    // Placeholder rects keep these fields non-null until initLists and setBackButton replace them.
    backRect=new int[4];
    upRect=new int[4];
    downRect=new int[4];
    titleRect=new int[4];
    itemRect=new int[4];
  }

  protected void paint(Graphics g) {
  }

  protected void phaseOne() {
		this.listLayer = new SpriteLayer();
		this.listLayer.allocate(2);
		this.listLayer.setLayer(1); 
		this.listLayer.setBackgroundFill(false);
		this.addSprite(this.listLayer);
		this.buttonLayer = new SpriteLayer();
		this.buttonLayer.allocate(3);
    this.buttonLayer.setLayer(2);
		this.buttonLayer.setBackgroundFill(false);
		this.addSprite(this.buttonLayer);
  }

  protected void phaseTwo() {
  }

  protected void phaseThree() {
    this.titleLabel = new Menu();
    this.titleLabel.setItemCount(5);
    this.titleLabel.addText("", 0, 0);
    this.titleLabel.setItemStyle(0, 0);
    this.titleLabel.setVisible(true);
    this.titleLabel.setLayer(51);
    this.addSprite(this.titleLabel);
    this.itemLabel = new Menu();
    this.itemLabel.setItemCount(5);
    this.itemLabel.addText("", 0, 0);
    this.itemLabel.setItemStyle(0, 1);
    this.itemLabel.setVisible(true);
    this.itemLabel.setLayer(51);
    this.addSprite(this.itemLabel);

    this.refreshLabels();
  }

  protected void initLists(int imageId,int dataId){
  // The count is read before adding, so baseIndex is the index of the sprite just added; its
  // regions 0 to 3 supply the title, item, up and down boxes.
  this.baseIndex=this.listLayer.getSpriteCount();
  this.listLayer.addAnimated(imageId,dataId,0,180,320);
  this.itemRect=listLayer.computeBounds(this.baseIndex,1);
  this.titleRect=listLayer.computeBounds(this.baseIndex,0);
  this.upRect=this.listLayer.computeBounds(this.baseIndex,2);
  this.downRect=this.listLayer.computeBounds(this.baseIndex,3);
  }

  /**
   * items must hold at least one entry, since refreshLabels indexes it by cursor and wrapping sets
   * cursor to itemCount - 1.
   */
  protected void setItems(int imageId, int dataId, int firstIndex, String[] items) {
    this.items=items; 
    this.itemCount=items.length;
    this.listIndex=this.listLayer.getSpriteCount();
    this.firstIndex=firstIndex;
    this.listLayer.addAnimated(imageId,dataId,firstIndex,180,320);
  }

  protected void setBackButton(int imageId, int dataId, int frame, int pressedFrame, boolean keepPosition) {
    this.buttonIndex=this.buttonLayer.getSpriteCount();
    this.pressedFrame=pressedFrame;
    this.buttonFrame=frame;
    this.buttonLayer.addStatic(imageId,dataId,frame,0,640);
    if (!keepPosition) {
      this.buttonLayer.getBoundsHeight(this.buttonIndex);
      this.buttonLayer.setPosition(this.buttonIndex,0,640);
    }
    // The back button's box is region 0 of the sprite just added.
    this.backRect=this.buttonLayer.computeBounds(this.buttonIndex,0);
  }

protected void handleKeys() {
    if (this.keys.isKeyPressed(15)) {
      // Moving back from 0 wraps to the last item: with three items, cursor goes from 0 to 2.
      if (--this.cursor<0) {
        this.cursor=this.itemCount-1;
      }
      this.listLayer.setFrame(this.listIndex,this.firstIndex+cursor);
      this.refreshLabels();
    } else if (this.keys.isKeyPressed(16)) {
      if (++this.cursor>=this.itemCount) {
        this.cursor=0;
      }
      this.listLayer.setFrame(this.listIndex,this.firstIndex+cursor);
      this.refreshLabels();
    } else if (this.keys.isKeyPressed(12)) {
      // pressedIndex keeps its default 0 here, so the frame change lands on button-layer sprite 0
      // before the switch to scene 1.
      this.buttonLayer.setFrame(this.pressedIndex,this.pressedFrame);
      Globals.scene.setState((short)1);
    }
  }

  protected void handlePointer() {
      // Acts only on release of pointer 0; up is checked before down and down before back, which
      // settles overlapping boxes.
      if (this.pointer.released[0]){
        if (this.pointer.hit(this.upRect,0)){
            if (--this.cursor<0){this.cursor = this.itemCount -1 ;}
            this.listLayer.setFrame(this.listIndex, this.firstIndex+this.cursor);
            this.refreshLabels();
        } else if (this.pointer.hit(this.downRect,0)){
            if (++this.cursor>=this.itemCount){this.cursor = 0;}
            this.listLayer.setFrame(this.listIndex, this.firstIndex+this.cursor);
            this.refreshLabels();
        } else if (this.pointer.hit(this.backRect,0)){
            this.buttonLayer.setFrame(this.pressedIndex,this.pressedFrame);
            Globals.scene.setState((short)1);
        }
      }
  }

  protected void refreshLabels(){
    // Title text is string 26 placed in the title region; item text follows the cursor.
    this.titleLabel.setTextAt(0,this.strings.get(26),this.titleRect[0],this.titleRect[1],this.titleRect[2],this.titleRect[3]);
    this.itemLabel.setTextAt(0,this.items[this.cursor],this.itemRect[0],this.itemRect[1],this.itemRect[2],this.itemRect[3]);
  }


  /**
   * Only delegates to the base, so handleKeys and handlePointer run only when something else calls
   * them.
   */
  public void update(){
    super.update();
  }
  
}
