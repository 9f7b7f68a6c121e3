package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * The part of the level on show. Mode 0 follows the ball, mode 1 is the free camera that
 * GameScreen moves.
 */
public final class Camera {
	private static Camera instance = new Camera();
	
	public int x;
	public int y;
	private int mode;
	// The screen less the bars, until GameScreen sets the view size.
	private int width = 176;
	private int height = 198;
	
	public static Camera getInstance() {
		return instance;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public void setViewSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public void update() {
		Level level = Level.getInstance();
		if(mode == 0) {
			// Centred on the ball, within the level.
			Sprite ball = Ball.getInstance().sprite;
			x = Math.max(0, Math.min(ball.getRefPixelX() - width / 2, level.map.getWidth() - width));
			y = Math.max(0, Math.min(ball.getRefPixelY() - height / 2, level.map.getHeight() - height));
		}
		level.layers.setViewWindow(x, y, width, height);
	}
}
