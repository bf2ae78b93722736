/*
 * Boots the game on the first startApp by building the canvas and the Globals engine, running the
 * subclass's initGame and showing the canvas. Later starts and pauses only notify the canvas, and
 * destroyApp shuts down the PathGuide player and Globals.
 */
package com.jalvito.common;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Globals;
import unnamed.MainCanvas;
import unnamed.PathGuide;

public abstract class CommonMIDlet extends MIDlet {
    // Essential Game Components
    private MainCanvas canvas;
    public Globals engine;

    public void startApp() {
        if (canvas == null) {
            canvas = new MainCanvas(this);
            engine = new Globals(canvas);

            initGame();
            Display.getDisplay(this).setCurrent(canvas);
        } else {
            canvas.showNotify();
        }
    }

    public void destroyApp(boolean unconditional) {
        PathGuide.getInstance().destroy();
        Globals.destroy();
        engine = null;
        canvas.setState(3);
    }

    public void pauseApp() {
        canvas.hideNotify();
    }

    public abstract void initGame();
}
