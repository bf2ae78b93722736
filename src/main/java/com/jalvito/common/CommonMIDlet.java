package com.jalvito.common;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Globals;
import unnamed.MainCanvas;
import unnamed.PathGuide;

public abstract class CommonMIDlet extends MIDlet {
    // Essential Game Components
    private MainCanvas screen;
    public Globals engine;

    public void startApp() {
        if (screen == null) {
            screen = new MainCanvas(this);
            engine = new Globals(screen);

            initGame();
            Display.getDisplay(this).setCurrent(screen);
        } else {
            screen.showNotify();
        }
    }

    public void destroyApp(boolean unconditional) {
        PathGuide.getInstance().destroy();
        Globals.destroy();
        engine = null;
        screen.setState(3);
    }

    public void pauseApp() {
        screen.hideNotify();
    }

    public abstract void initGame();
}
