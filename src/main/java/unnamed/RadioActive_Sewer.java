/*
 * The MIDlet entry point builds the main menu, pause menu and settings form once, puts default
 * sound settings into the Engine, and starts the backdrop animator thread. commandAction routes
 * every choice by its label. New Game and Continue each create a fresh GameScreen, run on its own
 * thread by play. Resume returns to the current screen, and Main Menu clears alive so that
 * screen's loop ends. The settings are copied into Engine.settings when the form's Back command
 * fires.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import com.jarbull.jbf.Engine;

/**
 * The MIDlet: main menu, settings and pause menu, and the state that the screens share.
 */
public class RadioActive_Sewer extends MIDlet implements CommandListener {
	// False ends GameScreen's loop.
	static boolean alive;
	static Display display;
	static GameScreen gameScreen;
	static LevelTimer timer = new LevelTimer();
	private static double startY;
	
	// True while a game is started at a level other than 1; GameScreen.loadLevel clears it.
	boolean loading;
	
	private List mainMenu;
	private List pauseMenu;
	private Form settings;
	private ChoiceGroup sound;
	private ChoiceGroup volume;
	
	static double getStartY() {
		return startY;
	}
	
	static void setStartY(double y) {
		startY = y;
	}

	public void startApp() {
		// startApp can be called again after pauseApp; this guard keeps the menus and the animator
		// thread from being built a second time.
		if(mainMenu != null)
			return;
		
		display = Display.getDisplay(this);
		// These defaults match the choice groups' first state: an exclusive group starts on item 0
		// ("On"), and volume item 1 is "MEDIUM".
		Engine.getInstance().settings.put("M2-sound", "On");
		Engine.getInstance().settings.put("M2-volume", "MEDIUM");
		
		mainMenu = new List("Main Menu", List.IMPLICIT, new String[] {"New Game", "Settings", "Exit"}, null);
		pauseMenu = new List("Paused", List.IMPLICIT, new String[] {"Resume", "Main Menu"}, null);
		sound = new ChoiceGroup("Sound", ChoiceGroup.EXCLUSIVE, new String[] {"On", "Off"}, null);
		volume = new ChoiceGroup("Volume", ChoiceGroup.EXCLUSIVE, new String[] {"HIGH", "MEDIUM", "LOW"}, null);
		volume.setSelectedIndex(1, true);
		settings = new Form("Settings");
		settings.append(sound);
		settings.append(volume);
		settings.addCommand(new Command("Back", Command.BACK, 1));
		mainMenu.setCommandListener(this);
		pauseMenu.setCommandListener(this);
		settings.setCommandListener(this);
		
		Engine.getInstance().display = display;
		// Registered under this name so Engine.perform can bring the main menu back.
		Engine.getInstance().screens.put("TOP:T0", mainMenu);
		new Thread(new Animator()).start();
		display.setCurrent(mainMenu);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
	
	/**
	 * The game is paused before the menu replaces the canvas, so play stops before the screen
	 * changes.
	 */
	public void openPauseMenu() {
		GameScreen.pause();
		display.setCurrent(pauseMenu);
	}

	public void commandAction(Command c, Displayable d) {
		if(d == settings) {
			Engine.getInstance().settings.put("M2-sound", sound.getString(sound.getSelectedIndex()));
			Engine.getInstance().settings.put("M2-volume", volume.getString(volume.getSelectedIndex()));
			display.setCurrent(mainMenu);
			return;
		}
		
		// Every displayable other than the settings form is one of the two Lists, so this cast
		// holds. Choices are matched by label text, so renaming a menu item means changing these
		// comparisons too.
		String item = ((List) d).getString(((List) d).getSelectedIndex());
		if(item.equals("New Game")) {
			play(1);
			GameScreen.totalScore = 0;
			// A size of 3 means Continue is not there yet, so it is inserted once and later New
			// Games add no duplicate.
			if(mainMenu.size() == 3)
				mainMenu.insert(1, "Continue", null);
		} else if(item.equals("Continue")) {
			// Set before play so the GameScreen created there sees a game started away from level
			// 1.
			loading = true;
			// getLevel is static, so Continue picks up at the level the last game reached.
			play(GameScreen.getLevel());
		} else if(item.equals("Settings")) {
			display.setCurrent(settings);
		} else if(item.equals("Exit")) {
			notifyDestroyed();
		} else if(item.equals("Resume")) {
			display.setCurrent(gameScreen);
			GameScreen.resume();
		} else {
			// Main Menu
			alive = false;
			display.setCurrent(mainMenu);
		}
	}
	
	// A new GameScreen at the level, on a thread of its own; its run() shows the intro.
	private void play(int level) {
		// Closing the old music first means the new screen starts without the previous player;
		// SoundTest checks that the old player ends up CLOSED.
		SoundPlayer.getInstance().stop();
		gameScreen = new GameScreen(this, level);
		new Thread(gameScreen).start();
	}
}
