package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract base for entities that are updated and painted by the game.
 * The first instance fetches the shared canvas from {@link Globals}.
 */
public abstract class Widget {

	public static int frameTime;
	protected static MainCanvas sharedRenderer;
	protected boolean visible;

	private boolean ready;
	private boolean started;
	private int priority;
	private boolean active;
	private int layer;

	public Widget() {
		priority = 0;
		if (sharedRenderer == null) {
			sharedRenderer = Globals.canvas;
		}
		ready = false;
		visible = false;
		started = false;
		active = true;
	}

	public boolean isPaused() {
		return ready;
	}

	public void setVisible(boolean active) {
		this.active = active;
	}

	public boolean isVisible() {
		return active;
	}

	public void setLayer(int priority) {
		this.priority = priority;
	}

	public int getLayer() {
		return priority;
	}

	public void setActive(boolean visible) {
		this.visible = visible;
	}

	public boolean isMoving() {
		return visible;
	}

	public void setIndex(int layer) {
		this.layer = layer;
	}

	public abstract void move();

	public abstract void draw(Graphics graphics);

	public abstract void update();

	public abstract void dispose();
}
