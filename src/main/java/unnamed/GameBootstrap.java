/*
 * Configures the game's settings, loading screen and save data, and acts as a factory that
 * builds the screen for the current screenId. Every screen except screen 0 uses staged loading
 * with mode 2. Screen 0 loads all at once. Ids 2 and 7 share the same screen class. Ids with no
 * case, such as 5, leave screen unchanged. resumeMusic is reached through Globals.onShow, which
 * the canvas calls when it is shown again.
 */
package unnamed;

public class GameBootstrap extends Scene {
    public void initSettings() {
        Settings settings = Settings.getInstance();
        // Loading-screen mode 2, used by most screens below, is configured by the third
        // setModeOptions call in initLoadingScreen.
        settings.setStringsId(59392);
        settings.setFontIds(new int[]{4098, 4097, 4096});
    }

    public void initLoadingScreen() {
        Renderer3 loadingScreen = Renderer3.getInstance();
        loadingScreen.setStyle(1);
        loadingScreen.setImageId(5122);
        loadingScreen.setLabel(2048, -1);
        loadingScreen.setBarMetrics(1, 42);
        loadingScreen.setBarColors(11758894, 13642517);
        loadingScreen.setAlignment(0);
        loadingScreen.setModeCount(3);
        loadingScreen.setModeOptions(0, false, true, true, true, false);
        loadingScreen.setModeOptions(1, false, false, false, true, true);
        loadingScreen.setModeOptions(2, false, true, true, true, true);
    }

    public void initSaveData() {
        // Creating Scoring loads the saved data at once, so it must be created before any screen
        // reads the Scoring arrays.
        Globals.saveData = new Scoring();
    }

    public void openScreen() {
        switch (screenId) {
            case 0:
                screen = new IntroScreen();
                screen.startMode(-1);
                break;
            case 1:
                screen = new MenuScreen();
                screen.startMode(2);
                break;
            case 2:
            case 7:
                screen = new MenuScene();
                screen.startMode(2);
                break;
            case 3:
                screen = new MenuScreen3();
                screen.startMode(2);
                break;
            case 4:
                screen = new ChoiceScreen();
                screen.startMode(2);
                break;
            case 6:
                screen = new OptionsScreen();
                screen.startMode(2);
                break;
            case 8:
                screen = new IntroScene();
                screen.startMode(2);
                break;
            case 12:
                screen = new PuzzleScreen2();
                screen.startMode(2);
                break;
            case 13:
                screen = new SelectScreen();
                screen.startMode(2);
                break;
            case 14:
                screen = new MatchGameScreen();
                screen.startMode(2);
                break;
            case 15:
                screen = new PuzzleScreen();
                screen.startMode(2);
                break;
            case 16:
                screen = new LevelScreen();
                screen.startMode(2);
                break;
            case 17:
                screen = new BoardScreen2();
                screen.startMode(2);
                break;
            case 18:
                screen = new BoardScreen();
                screen.startMode(2);
                break;
        }
    }

    /**
     * Returns early only when MenuScene.soundOn is false and sound is disabled. Otherwise the
     * music resumes, except on screens 12 to 15.
     */
    public void resumeMusic() {
        if (!MenuScene.soundOn) {
            if (!OptionsScreen.soundEnabled) {
                return;
            }
        }

        if (screenId != 12) {
            if (screenId != 14) {
                if (screenId != 13) {
                    if (screenId != 15) {
                        PathGuide.getInstance().resume();
                    }
                }
            }
        }
    }
}
