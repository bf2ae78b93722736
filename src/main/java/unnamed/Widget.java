package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract base for entities that are updated and painted by the game.
 * The first instance fetches the shared renderer from {@link GameEngine}.
 */
public abstract class GameEntity {

	public static int damage;
	protected static CanvasBase sharedRenderer;
	protected boolean visible;

	private boolean ready;
	private boolean started;
	private int priority;
	private boolean active;
	private int layer;

	public GameEntity() {
		priority = 0;
		if (sharedRenderer == null) {
			GameEngine.getInstance();
			sharedRenderer = GameEngine.canvas;
		}
		ready = false;
		visible = false;
		started = false;
		active = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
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

	public abstract void onUpdate();

	public abstract void paint(Graphics graphics);

	public abstract void reset();

	public abstract void dispose();
}
