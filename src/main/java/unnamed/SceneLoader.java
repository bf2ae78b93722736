/*
 * Supplies the scene manager's setup: string and font resource ids, the loading-screen look and
 * its three modes, the save data, and the mapping from sceneId to the screen that openScreen
 * builds. resumeMusic restarts music when either sound flag is set, except on four scene ids.
 */
package unnamed;

public class SceneLoader extends Scene {

    public void initSettings() {
        ResourceManager settings = ResourceManager.getInstance();
        settings.setStringsId(59392);
		
		settings.setFontIds(new int[]{4098, 4097, 4096});
    }

    public void initLoadingScreen() {
        Animator2 loadingScreen = Animator2.getInstance();
        loadingScreen.setStyle(1);
        loadingScreen.setImageId(5122);
        loadingScreen.setLabel(2048, -1);
        loadingScreen.setBarMetrics(1, 42);
        loadingScreen.setBarColors(11758894, 13642517);
        loadingScreen.setAlignment(0);
        // Three modes are defined here; every screen below except the title passes mode 2 to
        // setPhaseMode.
        loadingScreen.setModeCount(3);
        loadingScreen.setModeOptions(0, false, true, true, true, false);
        loadingScreen.setModeOptions(1, false, false, false, true, true);
        loadingScreen.setModeOptions(2, false, true, true, true, true);
    }
	
    public void initSaveData() {
        // The SaveData constructor sets defaults and calls loadAll before the engine holds it.
        GameEngine.saveData = new SaveData();
    }

    public void openScreen() {
        switch (sceneId) {
            case 0: 
                // The title screen passes -1, so init loads it all at once instead of over several
                // frames.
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
            // Ids 2 and 7 both open PlayScreen. An id not listed leaves currentScene unchanged.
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

    public void resumeMusic() {
        if (PlayScreen.soundOn || TitleScene2.soundOn) {
            // Scenes 12, 13, 14 and 15, which open BoardScene2, MiniGameScene, BoardScreen and
            // PuzzleGame, do not restart the music here.
            if (sceneId == 12 || sceneId == 14 || sceneId == 13 || sceneId == 15) {
                return;
            }
            Services.getInstance().play();
        }
    }
}
