package unnamed;

public class SceneLoader extends Scene {

    public void configureRender() {
        ResourceManager resourceManager = ResourceManager.getInstance();
        resourceManager.setCurrent(59392);
		
		resourceManager.setSpriteIds(new int[]{4098, 4097, 4096});
    }

    public void configureAudio() {
        Animator2 animationPlayer = Animator2.getInstance();
        animationPlayer.setStyle(1);
        animationPlayer.setImage(5122);
        animationPlayer.setTexts(2048, -1);
        animationPlayer.setTextPosition(1, 42);
        animationPlayer.setColors(11758894, 13642517);
        animationPlayer.setInitialMode(0);
        animationPlayer.setModeCount(3);
        animationPlayer.setModeOptions(0, false, true, true, true, false);
        animationPlayer.setModeOptions(1, false, false, false, true, true);
        animationPlayer.setModeOptions(2, false, true, true, true, true);
    }
	
    public void createSaveData() {
        GameEngine.saveData = new SaveData();
    }

    public void createScene() {
        switch (sceneId) {
            case 0: 
                currentScene = new TitleScene();
                currentScene.setPhaseMode(-1);
                break;
            case 1: 
                currentScene = new MenuScene();
                currentScene.setPhaseMode(2);
                break;
            case 3: 
                currentScene = new HelpMenu();
                currentScene.setPhaseMode(2);
                break;
            case 6: 
                currentScene = new TitleScene2();
                currentScene.setPhaseMode(2);
                break;
            case 2:
            case 7: 
                currentScene = new PlayScreen();
                currentScene.setPhaseMode(2);
                break;
            case 16: 
                currentScene = new RankScreen();
                currentScene.setPhaseMode(2);
                break;
            case 15: 
                currentScene = new PuzzleGame();
                currentScene.setPhaseMode(2);
                break;
            case 18: 
                currentScene = new LevelSelectScreen();
                currentScene.setPhaseMode(2);
                break;
            case 4: 
                currentScene = new StageOneScreen();
                currentScene.setPhaseMode(2);
                break;
            case 13: 
                currentScene = new MiniGameScene();
                currentScene.setPhaseMode(2);
                break;
            case 12: 
                currentScene = new BoardScene2();
                currentScene.setPhaseMode(2);
                break;
            case 17: 
                currentScene = new BoardScene();
                currentScene.setPhaseMode(2);
                break;
            case 14: 
                currentScene = new BoardScreen();
                currentScene.setPhaseMode(2);
                break;
            case 8: 
                currentScene = new SplashScreen();
                currentScene.setPhaseMode(2);
                break;
        }
    }

    public void checkMusic() {
        if (PlayScreen.soundOn || TitleScene2.soundOn) {
            if (sceneId == 12 || sceneId == 14 || sceneId == 13 || sceneId == 15) {
                return;
            }
            Services.getInstance().play();
        }
    }
}
