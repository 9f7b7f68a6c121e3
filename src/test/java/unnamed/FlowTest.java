/*
 * Plays a whole game through the menus. It starts a game, leaves to the main menu, continues from
 * level 19, and finishes levels 19 and 20 by sending the ball into the exit. Level 21 must then
 * bring the game over summary and afterwards the main menu, from which a fresh game starts at
 * level 1 with no score. finishLevel fakes a level's score and places the ball just left of an
 * exit's top cell.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Test;

public class FlowTest {
	@Test
	public void continueAtLevel19PlaysOnToGameOverAndANewGame() {
		Emulator.start();
		Emulator.newGame();
		Emulator.press(Emulator.MENU);
		Emulator.waitFor(() -> Emulator.current() instanceof List);
		Emulator.choose("Main Menu");
		// Waiting for the old loop to end ensures Continue starts a new screen rather than racing
		// the old one.
		Emulator.waitFor(() -> !Emulator.loopRunning());

		// Continue plays GameScreen.getLevel(), so this makes it start at 19.
		GameScreen.setLevel(19);
		Emulator.choose("Continue");
		Emulator.waitFor(() -> Emulator.current() instanceof StatusScreen);
		Emulator.press(Emulator.FIRE);
		Emulator.waitForPlay();
		assertEquals(19, GameScreen.getLevel());

		int total = GameScreen.totalScore;
		finishLevel(200);
		// By the time the summary shows, the level has already moved to 20, the score has been
		// added and play has stopped.
		Emulator.waitFor(() -> Emulator.current() instanceof StatusScreen);
		Displayable summary = Emulator.current();
		assertEquals(20, GameScreen.getLevel());
		assertEquals(total + 200, GameScreen.totalScore);
		assertFalse(GameScreen.running);
		Emulator.press(Emulator.FIRE);
		Emulator.waitForPlay();
		// Loading the next level clears the ball's own score.
		assertEquals(0, Ball.getInstance().getScore());
		assertTrue(Level.getInstance().loaded);

		// After level 20 the game over summary comes by itself, with that level's score in the total.
		finishLevel(300);
		Emulator.waitFor(() -> Emulator.current() instanceof StatusScreen);
		// The game over summary is a different screen object from the level summary.
		assertNotSame(summary, Emulator.current());
		assertEquals(21, GameScreen.getLevel());
		assertEquals(total + 500, GameScreen.totalScore);
		// After the last level the game loop ends by itself, before any key.
		Emulator.waitFor(() -> !Emulator.loopRunning());
		Emulator.press(Emulator.FIRE);
		// Item 0 being "New Game" shows the main menu with Continue below it.
		Emulator.waitFor(() -> Emulator.current() instanceof List && ((List) Emulator.current()).getString(0).equals("New Game"));

		Emulator.newGame();
		assertEquals(1, GameScreen.getLevel());
		assertEquals(0, GameScreen.totalScore);
		assertTrue(Level.getInstance().loaded);
	}

	// Puts the ball in front of the exit, as if it had scored so far, and launches it there.
	private static void finishLevel(int score) {
		Ball.getInstance().score = score;
		TiledLayer map = Level.getInstance().map;
		for(int row = 0; row < map.getRows(); row++)
			for(int col = 0; col < map.getColumns(); col++)
				if(map.getCell(col, row) == Level.EXIT && map.getCell(col, row - 1) != Level.EXIT) {
					map.setCell(col - 1, row, 0);
					Ball.setAngle(0);
					// At x = col*10 - 8 the first 3 px step puts the right corner at col*10 - 5 +
					// 5 = col*10, inside the exit column.
					Ball.getInstance().setBallX(col * 10 - 8);
					Ball.getInstance().setBallY(row * 10 + 2);
					Emulator.press(Canvas.KEY_NUM5);
					return;
				}
	}
}
