/*
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves: only what Sprite.draw
 * calls. getDirectGraphics wraps a MIDP Graphics; its drawImage draws the whole image through
 * drawRegion with the MIDP transform that matches the Nokia flip and rotation value.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }
}
