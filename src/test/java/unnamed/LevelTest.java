/*
 * Loads levels directly while a game is under way. It checks each level file's header and mine
 * count against what Level.load produced, that a missing level throws, and how the camera frames
 * the ball in both modes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.Test;

public class LevelTest {
	@Before
	public void startGame() {
		Emulator.start();
		// The first test in the JVM starts a game and waits for its intro.
		if(RadioActive_Sewer.gameScreen == null) {
			Emulator.choose("New Game");
			Emulator.waitFor(() -> Emulator.current() instanceof StatusScreen);
		}
	}

	@Test
	public void everyLevelLoadsItsRowsMinesAndStartRow() throws IOException {
		for(int n = 1; n <= 20; n++) {
			String[] data = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/levels/level" + n + ".txt"))).lines().toArray(String[]::new);
			String[] header = data[0].split(" ");
			int mines = 0;
			for(String line : data)
				if(line.startsWith("M"))
					mines = line.trim().split(" +").length / 4;

			Level.getInstance().load(n);
			assertEquals(Integer.parseInt(header[1]), Level.getInstance().rows);
			// A start row of 5 gives a start y of 52.
			assertEquals(Integer.parseInt(header[2]) * 10 + 2, RadioActive_Sewer.getStartY(), 0);
			assertEquals(mines, Level.getInstance().mineCount);
			assertEquals(0, Ball.getBallX(), 0);
			assertTrue(Level.getInstance().loaded);
		}
	}

	@Test(expected = IOException.class)
	public void aMissingLevelThrows() throws IOException {
		// There is no level 21 resource, so load throws.
		Level.getInstance().load(21);
	}

	@Test
	public void cameraFollowsTheBallInMode0AndStaysInMode1() throws IOException {
		Level.getInstance().load(5);
		Camera camera = Camera.getInstance();
		camera.setViewSize(176, 198);
		Ball.getInstance().setBallX(100);
		Ball.getInstance().setBallY(150);
		camera.setMode(0);
		camera.update();
		// The reference pixel is 3,3 into the ball, so its centre is 103,153. Taking away half the
		// 176x198 view gives 15 and 54.
		assertEquals(103 - 88, camera.x);
		assertEquals(153 - 99, camera.y);

		// Within the level at its edges.
		Ball.getInstance().setBallX(0);
		// The ball at the bottom clamps the view to the level's last 198 pixels.
		Ball.getInstance().setBallY(Level.getInstance().rows * 10 - 6);
		camera.update();
		assertEquals(0, camera.x);
		assertEquals(Level.getInstance().rows * 10 - 198, camera.y);

		camera.setMode(1);
		// In mode 1, update keeps the position that was set.
		camera.setPosition(40, 20);
		camera.update();
		assertEquals(40, camera.x);
		assertEquals(20, camera.y);
	}
}
