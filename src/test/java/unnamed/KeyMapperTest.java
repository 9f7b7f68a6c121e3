/*
 * Checks each key's action once New Game has made the game canvas, since FIRE is resolved through
 * the canvas's game action. Unmapped digits and direction keys give 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KeyMapperTest {
	@Test
	public void keysMapToTheirActionsThroughTheGameCanvas() {
		Emulator.start();
		Emulator.choose("New Game");
		Emulator.waitFor(() -> Emulator.current() instanceof StatusScreen);

		KeyMapper keys = KeyMapper.getInstance();
		assertEquals(201, keys.getAction(Canvas.KEY_NUM1));
		assertEquals(203, keys.getAction(Canvas.KEY_NUM3));
		assertEquals(205, keys.getAction(Canvas.KEY_NUM5));
		assertEquals(225, keys.getAction(Emulator.FIRE));
		assertEquals(-202, keys.getAction(Emulator.MENU));
		assertEquals(0, keys.getAction(Canvas.KEY_NUM7));
		assertEquals(0, keys.getAction(Emulator.DOWN));
	}
}
