package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Turns key codes into the game's actions.
 */
public final class KeyMapper {
	private static KeyMapper instance = new KeyMapper();
	private Canvas canvas;
	
	public static KeyMapper getInstance() {
		return instance;
	}
	
	// The canvas whose game actions are asked.
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}
	
	// 201 ball camera, 203 free camera, 205 and 225 launch, -202 the pause menu, 0 anything else.
	public int getAction(int keyCode) {
		switch(keyCode) {
			case Canvas.KEY_NUM1:
				return 201;
			case Canvas.KEY_NUM3:
				return 203;
			case Canvas.KEY_NUM5:
				return 205;
			case -7:
				// The right soft key, under the "Menu" label.
				return -202;
		}
		return canvas.getGameAction(keyCode) == Canvas.FIRE ? 225 : 0;
	}
}
