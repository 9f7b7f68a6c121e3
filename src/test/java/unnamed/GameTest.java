/*
 * Walks one game through the intro, play, the pause menu and back to the main menu. It checks that
 * the game loop runs under the intro before play, that a short left tap lowers the aim by one
 * step, that the pause menu stops play, and that leaving adds Continue as the second menu item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class GameTest {
	@Test
	public void newGameIntroPlayPauseResumeAndMainMenu() {
		Emulator.start();
		Emulator.choose("New Game");
		Emulator.waitFor(() -> Emulator.current() instanceof StatusScreen);
		assertTrue(Emulator.loopRunning());
		assertFalse(GameScreen.running);
		Emulator.press(Emulator.FIRE);
		Emulator.waitForPlay();

		// A tap shorter than a frame still turns the aim.
		int angle = Ball.getAngle();
		// Press and release with no pause between them, unlike Emulator.press.
		Emulator.display().keyPressed(Emulator.LEFT);
		Emulator.display().keyReleased(Emulator.LEFT);
		Emulator.sleep(300);
		assertEquals(angle - 1, Ball.getAngle());

		Emulator.press(Emulator.MENU);
		Emulator.waitFor(() -> Emulator.current() instanceof List);
		assertFalse(GameScreen.running);
		Emulator.choose("Resume");
		Emulator.waitForPlay();

		Emulator.press(Emulator.MENU);
		Emulator.waitFor(() -> Emulator.current() instanceof List);
		Emulator.choose("Main Menu");
		Emulator.waitFor(() -> !Emulator.loopRunning());
		assertEquals("Continue", ((List) Emulator.current()).getString(1));
	}
}
