/*
 * Sound screen built in three load steps: phaseOne lays out a background, a button layer, a hidden
 * selector and a play button, and phaseThree adds a hud with one touch area and sets the music
 * tracks. Each update reads the shared pointer state, swapping the play button frame while the
 * pointer is held and acting on release according to the region hit. All region boxes come from
 * buttonLayer sprite 0 and stay fixed once phaseOne has run.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScene extends BaseScreen {

	// Controls
	InputState input = InputState.getInstance();
	KeyInput keys = KeyInput.getInstance();
SpriteLayer buttonLayer;
SpriteLayer selectorLayer;
SpriteLayer playButton;

int[] selectorUpRect, selectorDownRect, upRect, downRect;
int cursor = 0;
boolean ready = false;
boolean active2 = true;
public static boolean soundOn;


	public MenuScene() {
		super();
		loadingScreen.setLoadSteps(3);
	}

	public void phaseOne() {
		// Background
		this.background = new SpriteLayer();
		this.background.allocate(4);
		background.setBgColor(0);
		this.background.setBackgroundFill(false);
this.background.addStatic(3073,3072,0,180,320);

buttonLayer = new SpriteLayer();
buttonLayer.allocate(3);
buttonLayer.addStatic(0x1402,0x1400,0,180,320);
// selectorUpRect and upRect both read region 3, and selectorDownRect and downRect both read
// region 4, so each pair describes the same box.
selectorUpRect = buttonLayer.computeBounds(0,3);
selectorDownRect = buttonLayer.computeBounds(0,4);
upRect = buttonLayer.computeBounds(0,3);
// Centres the up marker in its region: a rect of {100, 200, 40, 20} places it at 120, 210.
buttonLayer.addStatic(0x1402,0x1400,6,upRect[0]+upRect[2]/2,upRect[1]+upRect[3]/2);
downRect = buttonLayer.computeBounds(0,4);
// Becomes buttonLayer sprite 2, on frame 4 while sound is on and 5 otherwise; toggleSound reads
// it.
buttonLayer.addStatic(0x1402,0x1400,soundOn ? 4 : 5,downRect[0],downRect[1]);

selectorLayer = new SpriteLayer();
selectorLayer.allocate(1);
selectorLayer.addAnimated(7171,7169,9,selectorUpRect[0],selectorUpRect[1]);
selectorLayer.setVisible(false);


playButton = new SpriteLayer();
playButton.allocate(1);
playButton.addStatic(0x1402,0x1400,18,0,0);
// Puts the play button flush with the bottom-right of a 360 by 640 area: bounds of 60 by 40 place
// it at 300, 600.
playButton.setPosition(0,360-playButton.getBoundsWidth(0),640-playButton.getBoundsHeight(0));

this.addSprite(background);
this.addSprite(buttonLayer);
this.addSprite(selectorLayer);
this.addSprite(playButton);
		loadingScreen.advanceLoad();
	}

	public void phaseTwo() {
		loadingScreen.advanceLoad();
	}

	public void phaseThree() {
		this.hud = new Menu();
		hud.setItemCount(1);
		{
	int[] rect = buttonLayer.computeBounds(0,0);
	// Area code 30 covers region 0 of the button layer.
	hud.addTextArea(30,rect[0],rect[1],rect[2],rect[3]);
}
		this.addSprite(hud);

		// Music
		initSound();

		loadingScreen.advanceLoad();
	}

	public void initSound(){

	int[] tracks={0x1800};
	int[][] volumes = new int[2][3];
	volumes[0][0] = 0;

	PathGuide.getInstance().setTracks(tracks);
	PathGuide.getInstance().setPlaylists(volumes);
	}

	public void paint(Graphics g) {
	}

	public void update() {
		super.update();
		if (this.suspended){
			return;
		}
		handleInput();
		handleSelection();
	}

	public void handleInput() {
	}

	public void handleSelection(){
	// Prepare positions
	int[] playBounds = new int[5];
	playBounds[0] = playButton.getSpriteX(0);
	playBounds[1] = playButton.getSpriteY(0);
	playBounds[2] = playButton.getBoundsWidth(0);
	playBounds[3] = playButton.getBoundsHeight(0);

	// While pointer 0 is held, frame 19 shows over the play button and frame 18 shows elsewhere.
	if (input.held[0]) {
		if (input.hit(playBounds, 0)) {
		playButton.setFrame(0,19);
		} else {
		playButton.setFrame(0,18);
		}
	}

	// When regions overlap, the up region wins over the down region, and the down region wins over
	// the play button. splashShown picks scene 1 over scene 8, and IntroScene sets it true.
	if (input.released[0]) {
		if (input.hit(upRect, 0)) {
		onOptions();

		} else if (input.hit(downRect, 0)) {
		toggleSound();

		} else if (input.hit(playBounds, 0)) {
		onPlay();
		if (MenuScreen.splashShown == true) {
			Globals.scene.setState((short) 1);
		} else {
			Globals.scene.setState((short) 8);
		}
	}
	}
	}

  public void onPlay(){
  }

  public void onOptions(){
  }

  /**
   * Frame 5 of sprite 2 goes to frame 4 and sets soundOn true; frame 4 goes back to 5 and clears
   * it.
   */
  public void toggleSound() {
    if (this.buttonLayer.getFrame(2) == 5) {
      buttonLayer.setFrame(2,4);
      soundOn = true;
    } else {
      buttonLayer.setFrame(2,5);
      soundOn = false;
    }
  }
}
