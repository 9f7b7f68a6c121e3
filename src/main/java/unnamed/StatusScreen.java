/*
 * Shows the intro, level-summary and game-over screens, chosen by the mode given to the
 * constructor (0, 1 and 2). The constructor builds all text images up front and records how long
 * that took, which GameScreen.loadLevel waits for before showing a summary. A key press hands
 * control back: from the intro or a summary it makes the game screen current and sets
 * GameScreen.running so the loop resumes, and from game over it opens the pause menu and ends the
 * game.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.jarbull.jbf.BaseCanvas;
import com.jarbull.jbf.Engine;
import com.jarbull.jbf.ScreenAction;

public final class StatusScreen extends BaseCanvas {

	private Image rotateCwLabel;
	private Image rotateCcwLabel;
	private Image launchBallLabel;
	private Image freeCameraLabel;
	private Image ballCameraLabel;
	private Image moveUpLabel;
	private Image moveDownLabel;
	private Image pressKeyLabel;
	private Image gameOverImage;
    private int elapsedSeconds;
    /**
     * Build time in milliseconds; read by GameScreen before making this screen current.
     */
    long constructionTime;
    private int mode;
    private RadioActive_Sewer midlet;

	public StatusScreen(RadioActive_Sewer midlet, int screenMode) {
		final long startTime = System.currentTimeMillis();
        setFullScreenMode(true);
		this.midlet = midlet;
		this.mode = screenMode;
		
		// The intro lists the controls and turns on the alive flag and animation that the game
		// loop needs.
		if(mode == 0) {
			launchBallLabel = Engine.getInstance().createTextImage(" [5] = Launch Ball", "font-acilis");
			moveUpLabel = Engine.getInstance().createTextImage(" [2] = Move Up", "font-acilis");
			moveDownLabel = Engine.getInstance().createTextImage(" [8] = Move Down", "font-acilis");
			rotateCwLabel = Engine.getInstance().createTextImage(" [6] = Rotate CW", "font-acilis");
			rotateCcwLabel = Engine.getInstance().createTextImage(" [4] = Rotate CCW", "font-acilis");			
			freeCameraLabel = Engine.getInstance().createTextImage(" [3] = Free Camera", "font-acilis");			
			ballCameraLabel = Engine.getInstance().createTextImage(" [1] = Ball Camera", "font-acilis");
			pressKeyLabel = Engine.getInstance().createTextImage("PRESS A KEY TO START", "font-acilis");
			RadioActive_Sewer.alive = true;		
			Animator.enabled = true;
		} else if(mode == 1 || mode == 2) {
			// The field starts at 0, so this is the timer's elapsed value at the time of building.
			elapsedSeconds = RadioActive_Sewer.timer.getElapsed() - elapsedSeconds;
			launchBallLabel = Engine.getInstance().createTextImage("Reflections: " + Ball.getInstance().getReflections(), "font-acilis");
			// GameScreen has already raised level before opening this screen, so level - 1 is the
			// one just finished.
			moveUpLabel = Engine.getInstance().createTextImage("Level " + (GameScreen.level-1) + " Completed", "font-acilis");
			moveDownLabel = Engine.getInstance().createTextImage("Time: " + elapsedSeconds + " sec", "font-acilis");
			rotateCwLabel = Engine.getInstance().createTextImage("Level Score: " + Ball.getInstance().getScore(), "font-acilis");
			rotateCcwLabel = Engine.getInstance().createTextImage("Total Score: " + GameScreen.totalScore, "font-acilis");	
			freeCameraLabel = Engine.getInstance().createTextImage("Ice Destroyed: " + Ball.getInstance().getIceDestroyed(), "font-acilis");
			ballCameraLabel = Engine.getInstance().createTextImage("Explosions : " + Ball.getInstance().getExplosions() , "font-acilis");
			pressKeyLabel = Engine.getInstance().createTextImage(" Press Any Key ", "font-acilis");			
			// Lets GameScreen accept keys again once the summary exists.
			Ball.getInstance().transitioning = false;
			if(mode == 2)
			{
				try {
					gameOverImage = Image.createImage("/levels/gameover.png");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		
		this.constructionTime = System.currentTimeMillis() - startTime;
	}

	public final void paint(Graphics g) {
		int yShift = 0;
		g.drawImage(Background.getInstance().getImage(), 0, 10, 0);
		
		if(mode == 0) {
			g.drawImage(launchBallLabel, 5, 20, Graphics.TOP | Graphics.LEFT);
			g.drawImage(moveUpLabel, 5, 35, Graphics.TOP | Graphics.LEFT);
			g.drawImage(moveDownLabel, 5, 50, Graphics.TOP | Graphics.LEFT);
			g.drawImage(freeCameraLabel, 5, 95, Graphics.TOP | Graphics.LEFT);
			g.drawImage(rotateCwLabel, 5, 65, Graphics.TOP | Graphics.LEFT);
			g.drawImage(rotateCcwLabel, 5, 80, Graphics.TOP | Graphics.LEFT);			
			g.drawImage(ballCameraLabel, 5, 110, Graphics.TOP | Graphics.LEFT);
			g.drawImage(pressKeyLabel, 5, 145, Graphics.TOP | Graphics.LEFT);			
		} else if(mode == 1 || mode == 2) {	
			// Game over shifts every row down 15 pixels to make room for its image and stops the
			// game loop.
			if(mode == 2)
			{
				g.drawImage(gameOverImage, 30, 10, Graphics.TOP | Graphics.LEFT);
				yShift = 15;
				GameScreen.running = false;
			}
			else 
				Ball.getInstance().setFinished(true);
			
			g.drawImage(moveUpLabel, 8, yShift+30, Graphics.TOP | Graphics.LEFT);
			g.drawImage(moveDownLabel, 13, yShift+45, Graphics.TOP | Graphics.LEFT);
			g.drawImage(launchBallLabel, 13, yShift+60, Graphics.TOP | Graphics.LEFT);
			g.drawImage(freeCameraLabel, 13, yShift+75, Graphics.TOP | Graphics.LEFT);
			g.drawImage(ballCameraLabel, 13, yShift+90, Graphics.TOP | Graphics.LEFT);
			g.drawImage(rotateCwLabel, 13, yShift+110, Graphics.TOP | Graphics.LEFT);
			g.drawImage(rotateCcwLabel, 13, yShift+125, Graphics.TOP | Graphics.LEFT);			
			g.drawImage(pressKeyLabel, 8, yShift+145, Graphics.TOP | Graphics.LEFT);			
		}
			
			// Runs the garbage collector after every repaint.
			Runtime.getRuntime().gc();
	}

	protected final void keyPressed(int keyCode) {
		if(mode == 0) {
			RadioActive_Sewer.display.setCurrent(RadioActive_Sewer.gameScreen);
			// After starting play this object acts as a summary screen if it gets another key.
			mode = 1;
			GameScreen.running  = true;
		} else if(mode == 1) {
		
			// The level is reloaded from GameScreen.level, which already holds the next level
			// number.
			Level.getInstance().unload();
			
			try {
				Level.getInstance().load(GameScreen.level);
			}catch (IOException ex) {
				ex.printStackTrace();
			}
				try
				{
					// Waits a little longer than the last load took, and returns to the game only
					// if the level reports it is loaded.
					Thread.sleep(Level.loadTime+30);
				}catch(InterruptedException ex) { ex.printStackTrace(); }
			
				if(Level.getInstance().loaded)
				{
					RadioActive_Sewer.display = Display.getDisplay(midlet);
					RadioActive_Sewer.display.setCurrent(RadioActive_Sewer.gameScreen);	
					GameScreen.running  = true;
				}
	
		} else {
			midlet.openPauseMenu();
			Engine.getInstance().perform(new ScreenAction(this, "TOP:T0"));
			// Clearing alive ends GameScreen's run loop.
			RadioActive_Sewer.alive = false;
			GameScreen.running  = false;
		}
	}

	public final void run() {
		// Draws the screen once through the canvas graphics instead of waiting for a repaint.
		paint(getGraphics());
	}
}
