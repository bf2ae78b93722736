/*
 * Base for list-picking screens: a subclass calls initLists, setItems and setScroll to place a
 * list sprite, its item frames and a select sprite. The cursor then wraps through the items by key
 * or pointer, showing frame firstIndex + cursor and the matching label. phaseOne creates the two
 * sprite layers and phaseThree the two labels; because phaseThree ends with refreshLabels, items
 * and the rects must be set before it runs. Choosing the select control switches to scene 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ListMenuScene extends BaseScreen {
  protected InputState pointer = InputState.getInstance(); 
  protected KeyInput keys = KeyInput.getInstance(); 
  protected SpriteLayer listLayer, scrollLayer; 
  protected String[] items;
  protected Menu titleLabel, itemLabel; 
  protected int[] titleRect, itemRect, selectRect, upRects, downRects;
  private int baseIndex,listIndex,selectIndex,scrollIndex,scrollOffset,scrollTarget;
  protected int itemCount=0,cursor=0;
  private int firstIndex = 0; 


  public ListMenuScene() {
    super();
    // Placeholder rects keep these fields non-null until initLists and setScroll replace them.
    selectRect=new int[4];
    upRects=new int[4];
    downRects=new int[4];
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
		this.scrollLayer = new SpriteLayer();
		this.scrollLayer.allocate(3);
    this.scrollLayer.setLayer(2);
		this.scrollLayer.setBackgroundFill(false);
		this.addSprite(this.scrollLayer);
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
  this.upRects=this.listLayer.computeBounds(this.baseIndex,2);
  this.downRects=this.listLayer.computeBounds(this.baseIndex,3);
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

  protected void setScroll(int imageId, int dataId, int frame, int scrollOffset, boolean keepPosition) {
    this.scrollIndex=this.scrollLayer.getSpriteCount();
    this.scrollOffset=scrollOffset;
    this.scrollTarget=frame;
    this.scrollLayer.addStatic(imageId,dataId,frame,0,640);
    if (!keepPosition) {
      this.scrollLayer.getBoundsHeight(this.scrollIndex);
      this.scrollLayer.setPosition(this.scrollIndex,0,640);
    }
    // The select box is region 0 of the sprite just added.
    this.selectRect=this.scrollLayer.computeBounds(this.scrollIndex,0);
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
      // selectIndex keeps its default 0 here, so the frame change lands on scroll-layer sprite 0
      // before the switch to scene 1.
      this.scrollLayer.setFrame(this.selectIndex,this.scrollOffset);
      Globals.scene.setState((short)1);
    }
  }

  protected void handlePointer() {
      // Acts only on release of pointer 0; up is checked before down and down before select, which
      // settles overlapping boxes.
      if (this.pointer.released[0]){
        if (this.pointer.hit(this.upRects,0)){
            if (--this.cursor<0){this.cursor = this.itemCount -1 ;}
            this.listLayer.setFrame(this.listIndex, this.firstIndex+this.cursor);
            this.refreshLabels();
        } else if (this.pointer.hit(this.downRects,0)){
            if (++this.cursor>=this.itemCount){this.cursor = 0;}
            this.listLayer.setFrame(this.listIndex, this.firstIndex+this.cursor);
            this.refreshLabels();
        } else if (this.pointer.hit(this.selectRect,0)){
            this.scrollLayer.setFrame(this.selectIndex,this.scrollOffset);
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
