/*
 * Test helper that boots the MIDlet once per JVM in MicroEmulator's headless host and then acts on
 * it through DisplayAccess: key presses, list navigation and polling waits. start returns at once
 * when the MIDlet has already set its display. waitFor polls every 20 ms and fails the test after
 * 20 seconds. loopRunning finds a live GameScreen.run by scanning every thread's stack.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's Headless host, once a JVM, and works it as a player does.
 */
final class Emulator {
	/**
	 * Device key codes sent to keyPressed; MENU is the right soft key that KeyMapper turns into
	 * -202.
	 */
	static final int FIRE = -5;
	static final int UP = -1;
	static final int DOWN = -2;
	static final int LEFT = -3;
	static final int MENU = -7;

	static void start() {
		if(RadioActive_Sewer.display == null) {
			Headless.main(new String[] {"--appclassloader", "system", "unnamed.RadioActive_Sewer"});
			// The main menu is the first List shown.
			waitFor(() -> current() instanceof List);
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void press(int keyCode) {
		display().keyPressed(keyCode);
		// The gaps give the game thread time to see the key held and to act before the next event.
		sleep(50);
		display().keyReleased(keyCode);
		sleep(150);
	}

	// Moves up or down the list on show to the item and selects it.
	static void choose(String item) {
		List list = (List) current();
		int index = 0;
		// The item must be on the list.
		while(!list.getString(index).equals(item))
			index++;
		while(list.getSelectedIndex() != index)
			press(list.getSelectedIndex() < index ? DOWN : UP);
		press(FIRE);
	}

	static void waitForPlay() {
		waitFor(() -> current() == RadioActive_Sewer.gameScreen && GameScreen.running);
	}

	// New Game and a key on the intro.
	static void newGame() {
		choose("New Game");
		waitFor(() -> current() instanceof StatusScreen);
		press(FIRE);
		waitForPlay();
	}

	/**
	 * GameScreen.run is on a stack even while the intro shows, so this is true from then until the
	 * loop ends.
	 */
	static boolean loopRunning() {
		for(StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for(StackTraceElement frame : stack)
				if(frame.getClassName().equals("unnamed.GameScreen") && frame.getMethodName().equals("run"))
					return true;
		return false;
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while(!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ex) { }
	}
}
