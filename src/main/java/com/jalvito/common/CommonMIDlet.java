package com.jalvito.common;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CanvasBase;
import unnamed.GameEngine;
import unnamed.GameScreen3;
import unnamed.PathGuide;

public abstract class CommonMIDlet extends MIDlet {
    // Essential Game Components
    private CanvasBase screen;
    public GameEngine engine;

    public void startApp() {
        if (screen == null) {
            screen = new GameScreen3(this);
            engine = new GameEngine(screen);

            initGame();
            Display.getDisplay(this).setCurrent(screen);
        } else {
            screen.showNotify();
        }
    }

    public void destroyApp(boolean unconditional) {
        PathGuide.getInstance().destroy();
        GameEngine.destroy();
        engine = null;
        screen.setState(3);
    }

    public void pauseApp() {
        screen.hideNotify();
    }

    public abstract void initGame();
}
