/*
 * Shows the top three saved scores for the current game mode over three loading stages, and blinks
 * the row that the last score reached. Stage 0 builds the sprite layers. Stage 2 reads layout
 * rectangles from topLayer to place the title, mode name and score texts, then computeRank
 * compares GameScreen2.lastScore with that mode's table. Each later update toggles the ranked row
 * on a 500-unit elapsedTotal timer and watches for the keys that clear lastScore and switch to
 * scene 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RankScreen extends BaseScene {

	KeyInput keys;
	
	SpriteLayer topLayer;
	SpriteLayer backButton;
	
	TextLabel scoreText;
	
	boolean active = true;
	/**
	 * Whether the ranked row is drawn blank on the current update; blinkRank flips it.
	 */
	boolean rankHidden = false;
	/**
	 * Set only by computeRank; while false, update skips blinking and every row stays visible.
	 */
	boolean hasRank = false;
	/**
	 * 1 to 3, matching scoreText line rank-1 and overlay line rank+1; read only when hasRank is
	 * true.
	 */
	int rank;
	
	/**
	 * Starts at 0, so the first blinkRank call flips rankHidden at once.
	 */
	int nextBlinkTime;
	
	public RankScreen() {
		keys = KeyInput.getInstance();
		// One stage per updateStage method, and each of them ends by calling nextStage.
		loadingScreen.setStageCount(3);
	}
	
	public void updateStage0() {
		background = new SpriteLayer();
		background.allocate(4);
		background.addSprite(3073, 3072, 0, 88, 104);
		background.setBackgroundColor(0x000000);
		background.setFillBackground(false);
		
		topLayer = new SpriteLayer();
		topLayer.allocate(1);
		// Sprite 24 of this layer is also the layout source: updateStage2 reads its bounds to
		// place every text line.
		topLayer.addSprite(5122, 5120, 24, 88, 104);
		
		backButton = new SpriteLayer();
		backButton.allocate(1);
		backButton.addSprite(5122, 5120, 22, 0, 208);
		
		addItem(background);
		addItem(topLayer);
		addItem(backButton);
		
		loadingScreen.nextStage();
	}
	
	public void paint(Graphics g) {
	}
	
	public void updateStage1() {
		// An empty stage that only advances the loader.
		loadingScreen.nextStage();
	}
	
	public void updateStage2() {
		// The overlay lines get fixed roles: 0 is the title in font 0, 1 is the mode name, and 2
		// to 4 are the rank labels that blinkRank rewrites.
		overlay = new TextLabel();
		overlay.setLineCount(5);
		overlay.setFont(0, 0);
		overlay.setFont(1, 1);
		overlay.setFont(2, 1);
		overlay.setFont(3, 1);
		overlay.setFont(4, 1);
		
		// Needs topLayer from updateStage0; the five bounds entries of its first sprite give the
		// title, mode and three rank rows, each array's first four values passed on to the text
		// calls.
		int[] titleRect = topLayer.getBounds(0, 0);
		int[] modeRect = topLayer.getBounds(0, 1);
		int[] rank1Rect = topLayer.getBounds(0, 2);
		int[] rank2Rect = topLayer.getBounds(0, 3);
		int[] rank3Rect = topLayer.getBounds(0, 4);
		
		overlay.addTextRes(51, titleRect[0], titleRect[1], titleRect[2], titleRect[3]);
		
		scoreText = new TextLabel();
		scoreText.setLineCount(3);
		scoreText.setFont(0, 1);
		scoreText.setFont(1, 1);
		scoreText.setFont(2, 1);
		// Picks the mode-name resource and that mode's saved top three; a mode outside 1 to 4
		// shows mode 1's name and scores, though computeRank gives it no rank.
		switch (GameScreen2.mode) {
		case 1:
			overlay.addTextRes(46, modeRect[0], modeRect[1], modeRect[2], modeRect[3]);
			scoreText.addTextBox(SaveData.mode1Scores[0] + "", rank1Rect[0], rank1Rect[1], rank1Rect[2], rank1Rect[3]);
			scoreText.addTextBox(SaveData.mode1Scores[1] + "", rank2Rect[0], rank2Rect[1], rank2Rect[2], rank2Rect[3]);
			scoreText.addTextBox(SaveData.mode1Scores[2] + "", rank3Rect[0], rank3Rect[1], rank3Rect[2], rank3Rect[3]);
			break;
		case 2:
			overlay.addTextRes(47, modeRect[0], modeRect[1], modeRect[2], modeRect[3]);
			scoreText.addTextBox(SaveData.mode2Scores[0] + "", rank1Rect[0], rank1Rect[1], rank1Rect[2], rank1Rect[3]);
			scoreText.addTextBox(SaveData.mode2Scores[1] + "", rank2Rect[0], rank2Rect[1], rank2Rect[2], rank2Rect[3]);
			scoreText.addTextBox(SaveData.mode2Scores[2] + "", rank3Rect[0], rank3Rect[1], rank3Rect[2], rank3Rect[3]);
			break;
		case 3:
			overlay.addTextRes(48, modeRect[0], modeRect[1], modeRect[2], modeRect[3]);
			scoreText.addTextBox(SaveData.mode3Scores[0] + "", rank1Rect[0], rank1Rect[1], rank1Rect[2], rank1Rect[3]);
			scoreText.addTextBox(SaveData.mode3Scores[1] + "", rank2Rect[0], rank2Rect[1], rank2Rect[2], rank2Rect[3]);
			scoreText.addTextBox(SaveData.mode3Scores[2] + "", rank3Rect[0], rank3Rect[1], rank3Rect[2], rank3Rect[3]);
			break;
		case 4:
			overlay.addTextRes(49, modeRect[0], modeRect[1], modeRect[2], modeRect[3]);
			scoreText.addTextBox(SaveData.mode4Scores[0] + "", rank1Rect[0], rank1Rect[1], rank1Rect[2], rank1Rect[3]);
			scoreText.addTextBox(SaveData.mode4Scores[1] + "", rank2Rect[0], rank2Rect[1], rank2Rect[2], rank2Rect[3]);
			scoreText.addTextBox(SaveData.mode4Scores[2] + "", rank3Rect[0], rank3Rect[1], rank3Rect[2], rank3Rect[3]);
			break;
		default:
			overlay.addTextRes(46, modeRect[0], modeRect[1], modeRect[2], modeRect[3]);
			scoreText.addTextBox(SaveData.mode1Scores[0] + "", rank1Rect[0], rank1Rect[1], rank1Rect[2], rank1Rect[3]);
			scoreText.addTextBox(SaveData.mode1Scores[1] + "", rank2Rect[0], rank2Rect[1], rank2Rect[2], rank2Rect[3]);
			scoreText.addTextBox(SaveData.mode1Scores[2] + "", rank3Rect[0], rank3Rect[1], rank3Rect[2], rank3Rect[3]);
			break;
		}
		overlay.addText("1.   ", rank1Rect[0], rank1Rect[1]);
		overlay.addText("2.   ", rank2Rect[0], rank2Rect[1]);
		overlay.addText("3.   ", rank3Rect[0], rank3Rect[1]);
		
		scoreText.setAligned(0, true);
		scoreText.setAligned(1, true);
		scoreText.setAligned(2, true);
		
		addItem(overlay);
		addItem(scoreText);
		
		computeRank();
		
		loadingScreen.nextStage();
	}
	
	/**
	 * Takes the first table slot the last score reaches, checking from the top with >=, so a tie
	 * takes the higher place. Example: table 500, 300, 100 and lastScore 300 gives rank 2;
	 * lastScore 50 passes no check and leaves hasRank as it was.
	 */
	public void computeRank() {
		if (GameScreen2.lastScore <= 0) { //if score is not positive, no rank
			hasRank = false;
			return;
		}
		switch (GameScreen2.mode) {
		case 1:
			if (GameScreen2.lastScore >= SaveData.mode1Scores[0]) {
				rank = 1;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.mode1Scores[1]) {
				rank = 2;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.mode1Scores[2]) {
				rank = 3;
				hasRank = true;
			}
			break;
		case 2:
			if (GameScreen2.lastScore >= SaveData.mode2Scores[0]) {
				rank = 1;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.mode2Scores[1]) {
				rank = 2;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.mode2Scores[2]) {
				rank = 3;
				hasRank = true;
			}
			break;
		case 3:
			if (GameScreen2.lastScore >= SaveData.mode3Scores[0]) {
				rank = 1;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.mode3Scores[1]) {
				rank = 2;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.mode3Scores[2]) {
				rank = 3;
				hasRank = true;
			}
			break;
		case 4:
			if (GameScreen2.lastScore >= SaveData.mode4Scores[0]) {
				rank = 1;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.mode4Scores[1]) {
				rank = 2;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.mode4Scores[2]) {
				rank = 3;
				hasRank = true;
			}
			break;
		default:
			hasRank = false;
			break;
		}
	}
	
	public void update() {
		super.update();
		// While phaseMode is set, blinking and input are both skipped.
		if (phaseMode) return;
		if (hasRank) blinkRank();
		
		handleInput();
		
		postUpdate();
	}
	
	/**
	 * Blanks or restores the ranked row according to rankHidden, then flips rankHidden once
	 * elapsedTotal reaches nextBlinkTime, so a flip shows on the next update. In each rank branch,
	 * every mode case writes the same lines; only the score source differs.
	 */
	public void blinkRank() {
		
		if (rankHidden) { //clear scores
			switch (rank) {
			case 1:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(2, "");
					scoreText.setText(0, "");
					break;
				case 2:
					overlay.setText(2, "");
					scoreText.setText(0, "");
					break;
				case 3:
					overlay.setText(2, "");
					scoreText.setText(0, "");
					break;
				case 4:
					overlay.setText(2, "");
					scoreText.setText(0, "");
					break;
				default:
					overlay.setText(2, "");
					scoreText.setText(0, "");
					break;
				}
				break;
			case 2:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(3, "");
					scoreText.setText(1, "");
					break;
				case 2:
					overlay.setText(3, "");
					scoreText.setText(1, "");
					break;
				case 3:
					overlay.setText(3, "");
					scoreText.setText(1, "");
					break;
				case 4:
					overlay.setText(3, "");
					scoreText.setText(1, "");
					break;
				default:
					overlay.setText(3, "");
					scoreText.setText(1, "");
					break;
				}
				break;
			case 3:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(4, "");
					scoreText.setText(2, "");
					break;
				case 2:
					overlay.setText(4, "");
					scoreText.setText(2, "");
					break;
				case 3:
					overlay.setText(4, "");
					scoreText.setText(2, "");
					break;
				case 4:
					overlay.setText(4, "");
					scoreText.setText(2, "");
					break;
				default:
					overlay.setText(4, "");
					scoreText.setText(2, "");
					break;
				}
				break;
			default: // no rank
				
			}
		} else { //show scores
			// Restores those lines with the label and the saved score for the mode, using mode 1's
			// table outside 1 to 4.
			switch (rank) {
			case 1:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(2, "1.   ");
					scoreText.setText(0, SaveData.mode1Scores[0] + "");
					break;
				case 2:
					overlay.setText(2, "1.   ");
					scoreText.setText(0, SaveData.mode2Scores[0] + "");
					break;
				case 3:
					overlay.setText(2, "1.   ");
					scoreText.setText(0, SaveData.mode3Scores[0] + "");
					break;
				case 4:
					overlay.setText(2, "1.   ");
					scoreText.setText(0, SaveData.mode4Scores[0] + "");
					break;
				default:
					overlay.setText(2, "1.   ");
					scoreText.setText(0, SaveData.mode1Scores[0] + "");
					break;
				}
				break;
			case 2:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(3, "2.   ");
					scoreText.setText(1, SaveData.mode1Scores[1] + "");
					break;
				case 2:
					overlay.setText(3, "2.   ");
					scoreText.setText(1, SaveData.mode2Scores[1] + "");
					break;
				case 3:
					overlay.setText(3, "2.   ");
					scoreText.setText(1, SaveData.mode3Scores[1] + "");
					break;
				case 4:
					overlay.setText(3, "2.   ");
					scoreText.setText(1, SaveData.mode4Scores[1] + "");
					break;
				default:
					overlay.setText(3, "2.   ");
					scoreText.setText(1, SaveData.mode1Scores[1] + "");
					break;
				}
				break;
			case 3:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(4, "3.   ");
					scoreText.setText(2, SaveData.mode1Scores[2] + "");
					break;
				case 2:
					overlay.setText(4, "3.   ");
					scoreText.setText(2, SaveData.mode2Scores[2] + "");
					break;
				case 3:
					overlay.setText(4, "3.   ");
					scoreText.setText(2, SaveData.mode3Scores[2] + "");
					break;
				case 4:
					overlay.setText(4, "3.   ");
					scoreText.setText(2, SaveData.mode4Scores[2] + "");
					break;
				default:
					overlay.setText(4, "3.   ");
					scoreText.setText(2, SaveData.mode1Scores[2] + "");
					break;
				}
				break;
			default: // no rank
				break;
			}
		}
		
		if (elapsedTotal >= nextBlinkTime) {
			if (rankHidden) rankHidden = false;
			else rankHidden = true;
			// The next flip comes 500 units later, e.g. a flip at 1200 schedules the next one at
			// 1700.
			nextBlinkTime = elapsedTotal + 500;
		}
	}
	
	public void handleInput() {
		// Acts only when neither key 15 nor key 16 is held and key 12 or 18 is; clearing lastScore
		// makes computeRank give no rank until lastScore is set positive again.
		if (!keys.isPressed(15) && !keys.isPressed(16)) {
			if (keys.isPressed(12) || keys.isPressed(18)) {
				GameScreen2.lastScore = 0;
				GameEngine.scene.changeScene((short) 1);
			}
		}
	}
	
	public void postUpdate() {
		
	}

}
