/*
 * Base for the game's drawable objects: each keeps a layer, visibility, and active and paused
 * flags, and subclasses supply the move, draw, update and dispose steps.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract base for entities that are updated and painted by the game.
 * The first instance fetches the shared canvas from {@link Globals}.
 */
public abstract class Widget {

	public static int frameTime;
	protected static MainCanvas sharedCanvas;
	protected boolean active;

	private boolean paused;
	private boolean started;
	private int layer;
	private boolean visible;
	private int index;

	public Widget() {
		layer = 0;
		// If Globals.canvas is still null here, the field stays unset and a later constructor
		// tries again.
		if (sharedCanvas == null) {
			sharedCanvas = Globals.canvas;
		}
		paused = false;
		active = false;
		started = false;
		visible = true;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getLayer() {
		return layer;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public abstract void move();

	public abstract void draw(Graphics graphics);

	public abstract void update();

	public abstract void dispose();
}
