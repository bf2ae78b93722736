package unnamed;

import javax.microedition.lcdui.Graphics;

public class RankScreen extends BaseScene {

	KeyInput keys;
	
	SpriteLayer topLayer;
	SpriteLayer bottomLayer;
	
	TextLabel rankText;
	
	boolean active = true;
	boolean blinkOn = false;
	boolean hasRank = false;
	int rank;
	
	int nextBlinkTime;
	
	public RankScreen() {
		keys = KeyInput.getInstance();
		animator.setStageCount(3);
	}
	
	public void updateStage0() {
		background = new SpriteLayer();
		background.allocate(4);
		background.addSprite(3073, 3072, 0, 88, 104);
		background.setBackgroundColor(0x000000);
		background.setFillBackground(false);
		
		topLayer = new SpriteLayer();
		topLayer.allocate(1);
		topLayer.addSprite(5122, 5120, 24, 88, 104);
		
		bottomLayer = new SpriteLayer();
		bottomLayer.allocate(1);
		bottomLayer.addSprite(5122, 5120, 22, 0, 208);
		
		addItem(background);
		addItem(topLayer);
		addItem(bottomLayer);
		
		animator.nextStage();
	}
	
	public void paint(Graphics g) {
	}
	
	public void updateStage1() {
		animator.nextStage();
	}
	
	public void updateStage2() {
		overlay = new TextLabel();
		overlay.setLineCount(5);
		overlay.setFont(0, 0);
		overlay.setFont(1, 1);
		overlay.setFont(2, 1);
		overlay.setFont(3, 1);
		overlay.setFont(4, 1);
		
		int[] r = topLayer.getBounds(0, 0);
		int[] r0 = topLayer.getBounds(0, 1);
		int[] r1 = topLayer.getBounds(0, 2);
		int[] r2 = topLayer.getBounds(0, 3);
		int[] r3 = topLayer.getBounds(0, 4);
		
		overlay.addTextRes(51, r[0], r[1], r[2], r[3]);
		
		rankText = new TextLabel();
		rankText.setLineCount(3);
		rankText.setFont(0, 1);
		rankText.setFont(1, 1);
		rankText.setFont(2, 1);
		switch (GameScreen2.mode) {
		case 1:
			overlay.addTextRes(46, r0[0], r0[1], r0[2], r0[3]);
			rankText.addTextBox(SaveData.slotIds[0] + "", r1[0], r1[1], r1[2], r1[3]);
			rankText.addTextBox(SaveData.slotIds[1] + "", r2[0], r2[1], r2[2], r2[3]);
			rankText.addTextBox(SaveData.slotIds[2] + "", r3[0], r3[1], r3[2], r3[3]);
			break;
		case 2:
			overlay.addTextRes(47, r0[0], r0[1], r0[2], r0[3]);
			rankText.addTextBox(SaveData.slotScores[0] + "", r1[0], r1[1], r1[2], r1[3]);
			rankText.addTextBox(SaveData.slotScores[1] + "", r2[0], r2[1], r2[2], r2[3]);
			rankText.addTextBox(SaveData.slotScores[2] + "", r3[0], r3[1], r3[2], r3[3]);
			break;
		case 3:
			overlay.addTextRes(48, r0[0], r0[1], r0[2], r0[3]);
			rankText.addTextBox(SaveData.slotTimes[0] + "", r1[0], r1[1], r1[2], r1[3]);
			rankText.addTextBox(SaveData.slotTimes[1] + "", r2[0], r2[1], r2[2], r2[3]);
			rankText.addTextBox(SaveData.slotTimes[2] + "", r3[0], r3[1], r3[2], r3[3]);
			break;
		case 4:
			overlay.addTextRes(49, r0[0], r0[1], r0[2], r0[3]);
			rankText.addTextBox(SaveData.slotMoves[0] + "", r1[0], r1[1], r1[2], r1[3]);
			rankText.addTextBox(SaveData.slotMoves[1] + "", r2[0], r2[1], r2[2], r2[3]);
			rankText.addTextBox(SaveData.slotMoves[2] + "", r3[0], r3[1], r3[2], r3[3]);
			break;
		default:
			overlay.addTextRes(46, r0[0], r0[1], r0[2], r0[3]);
			rankText.addTextBox(SaveData.slotIds[0] + "", r1[0], r1[1], r1[2], r1[3]);
			rankText.addTextBox(SaveData.slotIds[1] + "", r2[0], r2[1], r2[2], r2[3]);
			rankText.addTextBox(SaveData.slotIds[2] + "", r3[0], r3[1], r3[2], r3[3]);
			break;
		}
		overlay.addText("1.   ", r1[0], r1[1]);
		overlay.addText("2.   ", r2[0], r2[1]);
		overlay.addText("3.   ", r3[0], r3[1]);
		
		rankText.setAligned(0, true);
		rankText.setAligned(1, true);
		rankText.setAligned(2, true);
		
		addItem(overlay);
		addItem(rankText);
		
		computeRank();
		
		animator.nextStage();
	}
	
	public void computeRank() {
		if (GameScreen2.lastScore <= 0) { //if score is not positive, no rank
			hasRank = false;
			return;
		}
		switch (GameScreen2.mode) {
		case 1:
			if (GameScreen2.lastScore >= SaveData.slotIds[0]) {
				rank = 1;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.slotIds[1]) {
				rank = 2;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.slotIds[2]) {
				rank = 3;
				hasRank = true;
			}
			break;
		case 2:
			if (GameScreen2.lastScore >= SaveData.slotScores[0]) {
				rank = 1;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.slotScores[1]) {
				rank = 2;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.slotScores[2]) {
				rank = 3;
				hasRank = true;
			}
			break;
		case 3:
			if (GameScreen2.lastScore >= SaveData.slotTimes[0]) {
				rank = 1;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.slotTimes[1]) {
				rank = 2;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.slotTimes[2]) {
				rank = 3;
				hasRank = true;
			}
			break;
		case 4:
			if (GameScreen2.lastScore >= SaveData.slotMoves[0]) {
				rank = 1;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.slotMoves[1]) {
				rank = 2;
				hasRank = true;
			} else if (GameScreen2.lastScore >= SaveData.slotMoves[2]) {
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
		if (phaseMode) return;
		if (hasRank) blinkRank();
		
		handleInput();
		
		postUpdate();
	}
	
	public void blinkRank() {
		
		if (blinkOn) { //clear scores
			switch (rank) {
			case 1:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(2, "");
					rankText.setText(0, "");
					break;
				case 2:
					overlay.setText(2, "");
					rankText.setText(0, "");
					break;
				case 3:
					overlay.setText(2, "");
					rankText.setText(0, "");
					break;
				case 4:
					overlay.setText(2, "");
					rankText.setText(0, "");
					break;
				default:
					overlay.setText(2, "");
					rankText.setText(0, "");
					break;
				}
				break;
			case 2:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(3, "");
					rankText.setText(1, "");
					break;
				case 2:
					overlay.setText(3, "");
					rankText.setText(1, "");
					break;
				case 3:
					overlay.setText(3, "");
					rankText.setText(1, "");
					break;
				case 4:
					overlay.setText(3, "");
					rankText.setText(1, "");
					break;
				default:
					overlay.setText(3, "");
					rankText.setText(1, "");
					break;
				}
				break;
			case 3:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(4, "");
					rankText.setText(2, "");
					break;
				case 2:
					overlay.setText(4, "");
					rankText.setText(2, "");
					break;
				case 3:
					overlay.setText(4, "");
					rankText.setText(2, "");
					break;
				case 4:
					overlay.setText(4, "");
					rankText.setText(2, "");
					break;
				default:
					overlay.setText(4, "");
					rankText.setText(2, "");
					break;
				}
				break;
			default: // no rank
				
			}
		} else { //show scores
			switch (rank) {
			case 1:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(2, "1.   ");
					rankText.setText(0, SaveData.slotIds[0] + "");
					break;
				case 2:
					overlay.setText(2, "1.   ");
					rankText.setText(0, SaveData.slotScores[0] + "");
					break;
				case 3:
					overlay.setText(2, "1.   ");
					rankText.setText(0, SaveData.slotTimes[0] + "");
					break;
				case 4:
					overlay.setText(2, "1.   ");
					rankText.setText(0, SaveData.slotMoves[0] + "");
					break;
				default:
					overlay.setText(2, "1.   ");
					rankText.setText(0, SaveData.slotIds[0] + "");
					break;
				}
				break;
			case 2:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(3, "2.   ");
					rankText.setText(1, SaveData.slotIds[1] + "");
					break;
				case 2:
					overlay.setText(3, "2.   ");
					rankText.setText(1, SaveData.slotScores[1] + "");
					break;
				case 3:
					overlay.setText(3, "2.   ");
					rankText.setText(1, SaveData.slotTimes[1] + "");
					break;
				case 4:
					overlay.setText(3, "2.   ");
					rankText.setText(1, SaveData.slotMoves[1] + "");
					break;
				default:
					overlay.setText(3, "2.   ");
					rankText.setText(1, SaveData.slotIds[1] + "");
					break;
				}
				break;
			case 3:
				switch (GameScreen2.mode) {
				case 1:
					overlay.setText(4, "3.   ");
					rankText.setText(2, SaveData.slotIds[2] + "");
					break;
				case 2:
					overlay.setText(4, "3.   ");
					rankText.setText(2, SaveData.slotScores[2] + "");
					break;
				case 3:
					overlay.setText(4, "3.   ");
					rankText.setText(2, SaveData.slotTimes[2] + "");
					break;
				case 4:
					overlay.setText(4, "3.   ");
					rankText.setText(2, SaveData.slotMoves[2] + "");
					break;
				default:
					overlay.setText(4, "3.   ");
					rankText.setText(2, SaveData.slotIds[2] + "");
					break;
				}
				break;
			default: // no rank
				break;
			}
		}
		
		if (elapsedTotal >= nextBlinkTime) {
			if (blinkOn) blinkOn = false;
			else blinkOn = true;
			nextBlinkTime = elapsedTotal + 500;
		}
	}
	
	public void handleInput() {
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
