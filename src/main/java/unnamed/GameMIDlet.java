package unnamed;

import com.jalvito.common.CommonMIDlet;

/**
 * The game's MIDlet: the touch region covers the 360x640 screen, and the scene factory opens the
 * logo screen (0) on the first update.
 */
public class GameMIDlet extends CommonMIDlet {

    public void initGame() {
        PointerInput.initialize();
        PointerInput.setEnabled(true);
        PointerInput.setRegion(0, 0, 360, 640);
        engine.setScene(new GameBootstrap());
        Globals.scene.setState((short) 0);
    }
}
