/*
 * Drives the ball through the running emulator. Each test starts from level 2 with every cell
 * cleared and the ball at its start, aiming right. It then places one wall, ice or mine cell on
 * the start row and launches with key 5. The tests check the bounce limit and the retry penalty,
 * that ice is removed and scored, and that a mine shows its blast before GameScreen puts the ball
 * back at the start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Before;
import org.junit.Test;

public class BallTest {
	private TiledLayer map;
	private int row;

	// Level 2 in play with its map emptied, the ball at its start aiming right.
	@Before
	public void play() throws Exception {
		Emulator.start();
		// The game screen outlives each test, so a game is started only the first time.
		if(RadioActive_Sewer.gameScreen == null)
			Emulator.newGame();
		Level.getInstance().load(2);
		map = Level.getInstance().map;
		// Emptying the map leaves only the cell the test places in the ball's way.
		map.fillCells(0, 0, map.getColumns(), map.getRows(), 0);
		// The start y is row * 10 + 2, so a start y of 52 gives row 5.
		row = (int) RadioActive_Sewer.getStartY() / 10;
		Ball.setAngle(0);
	}

	@Test
	public void wallsReflectUpToTheBounceLimitAndARetryCostsPenaltyFromAThousand() {
		// With dy 0 the ball shuttles between this wall and the left edge, which counts as wall,
		// until 12 reflections pause it.
		map.setCell(2, row, Level.WALL);
		Emulator.press(Canvas.KEY_NUM5);
		Emulator.waitFor(() -> Ball.isPaused());
		assertEquals(Ball.MAX_BOUNCES, Ball.getInstance().getReflections());

		// With 1000 points, a second press while paused retries the shot for 200. With 999 points,
		// as below, nothing is taken.
		GameScreen.totalScore = 1000;
		Emulator.press(Canvas.KEY_NUM5);
		Emulator.waitFor(() -> !Ball.isPaused());
		assertEquals(800, GameScreen.totalScore);
		assertTrue(Ball.aiming);
		assertEquals(0, Ball.getBallX(), 0);
		assertEquals(RadioActive_Sewer.getStartY(), Ball.getBallY(), 0);

		Emulator.press(Canvas.KEY_NUM5);
		Emulator.waitFor(() -> Ball.isPaused());
		GameScreen.totalScore = 999;
		Emulator.press(Canvas.KEY_NUM5);
		Emulator.waitFor(() -> !Ball.isPaused());
		assertEquals(999, GameScreen.totalScore);
	}

	@Test
	public void iceReflectsAndIsRemovedCountedAndScored() {
		// The ball bounces off the ice, which clears the cell; after the left edge returns it, the
		// ball passes x 30 where the ice was.
		map.setCell(3, row, Level.ICE);
		Emulator.press(Canvas.KEY_NUM5);
		Emulator.waitFor(() -> Ball.getInstance().getIceDestroyed() == 1);
		assertEquals(0, map.getCell(3, row));
		assertEquals(100, Ball.getInstance().getScore());
		Emulator.waitFor(() -> Ball.getBallX() > 30);
	}

	@Test
	public void aMineBlowsTheBallUpAndGameScreenPutsItBack() {
		Sprite[] blasts = Background.explosions;
		// The last mine's blast sprite gives that mine's cell, which is restored because the map
		// was emptied.
		int mine = blasts.length - 1;
		map.setCell(blasts[mine].getX() / 10, blasts[mine].getY() / 10, Level.MINE);
		Ball ball = Ball.getInstance();
		// One cell left of the mine and 2 px down, so all six rows of the ball lie in the mine's
		// row.
		ball.setBallX(blasts[mine].getX() - 10);
		ball.setBallY(blasts[mine].getY() + 2);
		Emulator.press(Canvas.KEY_NUM5);

		// Waiting until exploded is cleared and the ball is visible again means GameScreen has
		// finished the blast.
		Emulator.waitFor(() -> ball.getExplosions() == 1 && !ball.exploded && ball.sprite.isVisible());
		assertEquals(mine, ball.explosionIndex);
		assertTrue(blasts[mine].isVisible());
		assertTrue(Ball.isPaused());
		assertEquals(0, Ball.getBallX(), 0);
		assertEquals(RadioActive_Sewer.getStartY(), Ball.getBallY(), 0);
	}
}
