/*
 * Runs the game: a full-screen canvas whose run() loop polls held keys, moves or rotates the ball
 * or pans the camera, draws a frame and paces itself to about 120 ms per pass. drawFrame paints
 * the level, the top and bottom HUD bars, the explosion animation and the aim line, and also moves
 * play on to the next level and hands over to the game-over screen. keyPressed handles one-off
 * actions such as launching, switching camera mode, restarting a shot and opening the pause menu.
 * The static running, level, levelAdvancePending and totalScore fields are shared with
 * StatusScreen, which turns the loop on and off and reads the score and level.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import com.jarbull.jbf.BaseCanvas;
import com.jarbull.jbf.Engine;

public final class GameScreen extends BaseCanvas implements Runnable {
// Game loop thread control
	static boolean running;
	/**
	 * Taken once in the constructor and used for all HUD placement, so later size changes are not
	 * picked up.
	 */
	static int screenWidth;
	static int screenHeight;
	
// Game state variables	
	private boolean blinkOn;	
	private Graphics graphics;	
	private long frameDelay = 0;
	/**
	 * Refreshed from the midlet's timer on every drawn frame.
	 */
	static int elapsedTime = 0; 	
	/**
	 * Grows by each level's ball score in loadLevel and at level 21, and is cut by the restart
	 * penalty in keyPressed.
	 */
	static int totalScore = 0;
	private static int menuState;	
	private static RadioActive_Sewer midlet;	
	
// UI Overlay Images
	private Image levelLabel;
	private Image hitIcon;
	private Image topBar;
	/**
	 * Last value turned into each HUD text image; drawFrame compares against these so an image is
	 * rebuilt only when its number changes.
	 */
	private String timeText = "";	
	private String levelNumberText = "";
	private String reflectionsText = "";
	private String iceText = "";
	private String explosionsText = "";

	private Image timeImage;
	private Image levelNumberImage;
	private Image reflectionsImage;
	private Image iceImage;
	private Image explosionsImage;
	private Image freeCameraLabel;
	private Image camIcon;
	private Image cameraModeIcon;
	private Image menuIcon;
	private Image menuLabel;
	private Image clockIcon;
	private Image iceIcon;
	private Image mineIcon;	
	private long lastFrameTime;
	
	// Constructor to initialize the game screen and load initial level
	public GameScreen(RadioActive_Sewer midlet, int startLevel) {
		// Registers this canvas with the key mapper before keyPressed asks it to turn key codes
		// into actions.
		KeyMapper.getInstance().setCanvas(this);	
		setFullScreenMode(true);	
		screenWidth = getWidth();
		screenHeight = getHeight();
		menuState = 0;
		GameScreen.midlet = midlet;
		
		// These images are drawn on every frame without null checks, so a failed load here shows
		// up later in drawFrame.
		try {
			topBar = Image.createImage("/levels/topbar.png");
			camIcon = Image.createImage("/icons/cam.png");
			menuIcon = Image.createImage("/icons/menu.png");
			clockIcon = Image.createImage("/icons/saat.png");
			hitIcon = Image.createImage("/icons/bar-icon-hit.png");
			cameraModeIcon = Image.createImage("/icons/bar-icon-b.png");
			iceIcon = Image.createImage("/icons/bar-icon-buz.png");
			mineIcon = Image.createImage("/icons/bar-icon-mine.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		levelLabel = Engine.getInstance().createTextImage("Level ", "font-oyun");
		freeCameraLabel = Engine.getInstance().createTextImage("Free Camera ", "font-oyun");
		menuLabel = Engine.getInstance().createTextImage("Menu", "font-oyun");
		
	
		// Cleared before the first load so a flag left over from an earlier game does not skip a
		// level at once.
		GameScreen.levelAdvancePending = false;
		Ball.setAiming(true);
		// Set before loadLevel because the summary screen it may open reads level to label the
		// finished level.
		level = startLevel;
		loadLevel(startLevel);		
		
		// Music starts only when the "M2-sound" setting is exactly "On".
		if(Engine.getInstance().settings.get("M2-sound").equals("On"))
		{
			SoundPlayer.getInstance().prepare();
			SoundPlayer.getInstance().play();
		}
		
		// HIGH, MEDIUM and LOW map to volume 100, 66 and 33; any other value leaves the player's
		// volume as it is.
		if(Engine.getInstance().settings.get("M2-volume").equals("HIGH"))
			SoundPlayer.getInstance().setVolume(100);
		else if(Engine.getInstance().settings.get("M2-volume").equals("MEDIUM"))
			SoundPlayer.getInstance().setVolume(66);
		else if(Engine.getInstance().settings.get("M2-volume").equals("LOW"))
			SoundPlayer.getInstance().setVolume(33);	
		
	}
	
	// Getter and Setter for current level
	public static int getLevel() {
		return GameScreen.level;
	}
	
	public static void setLevel(int n) {
		GameScreen.level = n;
	}
	
	//////////////////////////////////
// Pauses and resumes the game  //
//////////////////////////////////

	public static void resume()  
	{ 
		// Restarts the loop and the background animation if the current background has one.
		GameScreen.running = true;
		
		if(Background.getInstance().hasAnimation)
			Animator.enabled = true; 
	}

	public static void pause() 
	{ 
		// Stops the loop and puts the ball back into aiming so play resumes with a fresh shot.
		GameScreen.running = false;
		Ball.reset();		
		Ball.setAiming(true);	
	}

	
// Level progression control	
	static int level;
	/**
	 * Set outside this file when a level is won; drawFrame acts on it and clears it.
	 */
	static boolean levelAdvancePending;
	
// Loads a level, or shows the level summary screen before moving on	
	public static void loadLevel(int levelNumber) {
		// Runs on every call, including the first load, so a ball score of 340 is added to
		// totalScore before the branch is chosen.
		totalScore += Ball.getInstance().getScore();
	
		// Any level after the first, outside a load, goes to the summary screen; the next level is
		// then loaded by that screen's key handler, not here.
		if(levelNumber != 1 && !midlet.loading)
		{
			GameScreen.running = false;
			StatusScreen summary = new StatusScreen(midlet, 1);
		
			try
			{
				// Waits a little longer than the summary took to build before making it current.
				Thread.sleep(summary.constructionTime + 30);
			}catch(InterruptedException ex) { ex.printStackTrace(); }
			
			RadioActive_Sewer.display.setCurrent(summary);
			return;
		}
		else if(levelNumber == 1 && !midlet.loading)
		{
			// Level 1 outside a load has no summary to show, so it is loaded directly.
			try {
				Level.getInstance().load(levelNumber);
			} catch (IOException ex) {
				ex.printStackTrace();
			}	
			
			midlet.loading = false;
			return;
		}
		else if(midlet.loading)
		{
			try {
				Level.getInstance().load(levelNumber);
			} catch (IOException ex) {
				ex.printStackTrace();
			}	
			
			midlet.loading = false;
			return;
		}				
		
		
		
	}
	
/////////////////////////
// Update rotation angle/
/////////////////////////
	
	private static void updateAim() {				
		// Each angle step is 7 degrees; for an angle of 3, 21 degrees gives aimX = cos(21°)·20 ≈
		// 18.7 and aimY = sin(21°)·20 ≈ 7.2, a 20-pixel aim vector.
		double angle = Math.toRadians(7 * Ball.getAngle());
		Ball.getInstance().setAimX(Math.sin(Math.toRadians(90D) - angle) * 20D);
		Ball.getInstance().setAimY(Math.sin(angle) * 20D);
	}

//////////////////////
// Render the frame //
//////////////////////

	public final void paint(Graphics graphics) 
	{
 		// Leaves 22 pixels of the screen height out of the camera view.
 		Camera.getInstance().setViewSize(screenWidth, screenHeight - 22);
		frameDelay = 0; 
		// Shows the frame that run() drew. MicroEmulator's flushGraphics() repaints through
		// paint(), so drawing a new frame here would recurse without end.
		super.paint(graphics);
 	 
 	}
	
	// Private method to draw a single frame with current position and level
	private void drawFrame(Graphics graphics, double x, double y, int levelNumber)
    {
			 Level.getInstance().background.paint(graphics);
		
			// Each HUD number is turned into an image only when its text has changed since the
			// last frame.
			if(!levelNumberText.equals(Integer.toString(levelNumber)))
			{
				levelNumberImage = Engine.getInstance().createTextImage(Integer.toString(levelNumber), "font-oyun");
				levelNumberText = Integer.toString(levelNumber);
			}
			
			elapsedTime = RadioActive_Sewer.timer.getElapsed();
			if(!timeText.equals(Integer.toString(elapsedTime)))
			{
				timeImage = Engine.getInstance().createTextImage(Integer.toString(elapsedTime), "font-oyun");
				timeText = Integer.toString(elapsedTime);
			}
			
			if(!reflectionsText.equals(Integer.toString(Ball.getInstance().getReflections())))
			{
				reflectionsImage = Engine.getInstance().createTextImage(Integer.toString(Ball.getInstance().getReflections()), "font-oyun");
				reflectionsText = Integer.toString(Ball.getInstance().getReflections());
			}
			
			if(!iceText.equals(Integer.toString(Ball.getInstance().getIceDestroyed())))
			{
				iceImage = Engine.getInstance().createTextImage(Integer.toString(Ball.getInstance().getIceDestroyed()), "font-oyun");
				iceText = Integer.toString(Ball.getInstance().getIceDestroyed());
			}
	
			if(!explosionsText.equals(Integer.toString(Ball.getInstance().getExplosions())))
			{
				explosionsImage = Engine.getInstance().createTextImage(Integer.toString(Ball.getInstance().getExplosions()), "font-oyun");
				explosionsText = Integer.toString(Ball.getInstance().getExplosions());
			}
		
			graphics.drawImage(Background.getInstance().getImage(), 0, 10, 0);
			Ball.getInstance().sprite.setPosition((int) x, (int) y);
			Camera.getInstance().update();		
			// Level layers are drawn 14 pixels lower to clear the top bar; the aim line adds the
			// same 14.
			Level.getInstance().layers.paint(graphics, 0, 14);
			graphics.drawImage(topBar, 0, 0, Graphics.TOP | Graphics.LEFT);
			// The same bar image is drawn again at the bottom, 14 pixels above the lower edge.
			graphics.drawImage(topBar, 0, screenHeight-14, Graphics.TOP | Graphics.LEFT);		

			graphics.drawImage(clockIcon, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(levelLabel, screenWidth - 7, 0, Graphics.TOP | Graphics.RIGHT);
			graphics.drawImage(hitIcon, 0, screenHeight-2, Graphics.BOTTOM | Graphics.LEFT);
			// Bottom counters sit in columns starting at x 0, 30 and 60, each value placed 2
			// pixels right of its icon.
			graphics.drawImage(iceIcon, 30, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawImage(mineIcon, 60, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			
			graphics.drawImage(timeImage, 0 + clockIcon.getWidth() + 2, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(levelNumberImage, screenWidth-1, 0, Graphics.TOP | Graphics.RIGHT);
			graphics.drawImage(reflectionsImage, 0 + hitIcon.getWidth() + 2, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawImage(iceImage , 0+iceIcon.getWidth() + 32, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawImage(explosionsImage , 0+mineIcon.getWidth() + 62, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			
			graphics.drawImage(camIcon, 0 + screenWidth/2 - camIcon.getWidth()/2, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(cameraModeIcon, 0 + screenWidth/2 + 10, 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(menuIcon, screenWidth - 27, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);						
			graphics.drawImage(menuLabel, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			
			// After a mine blows the ball up, each drawn frame shows one explosion frame and puts
			// the ball back at x 0 and the start Y. This runs for up to 9 frames, then the ball is
			// made visible and the explosion is over.
			if(Ball.getInstance().blastFrames < 9 && Ball.getInstance().exploded && Level.getInstance().mineCount != 0)
			{				
				Background.explosions[Ball.getInstance().explosionIndex].setVisible(true);
				Background.explosions[Ball.getInstance().explosionIndex].nextFrame();							
				Ball.getInstance().blastFrames++;
				Ball.getInstance().setBallX(0);
				Ball.getInstance().setBallY(RadioActive_Sewer.getStartY());
			}
			else
			{				
				Ball.getInstance().exploded = false;
				Ball.getInstance().blastFrames = 0;
				Ball.getInstance().sprite.setVisible(true);
			}
			
			// camera mode 1 is the free camera
			if(Camera.getInstance().getMode() == 1 && blinkOn)
				graphics.drawImage(freeCameraLabel, screenWidth, screenHeight - 20, Graphics.BOTTOM | Graphics.RIGHT);			
			// Toggling on every frame makes the free-camera label appear on alternate frames only,
			// so it blinks.
			blinkOn = !blinkOn;	
			
			if(levelNumber <= 20)
			{				
				if(levelAdvancePending)
				{
					// loadLevel stops the loop when it shows the summary, whose key handler sets
					// running again. After level 20 no summary follows and the loop goes on.
					// Incremented before loadLevel, which is why the summary shows level - 1.
					level = level + 1;
					
					if(levelNumber < 20)
						loadLevel(level);	
					
					Ball.getInstance().setDirection(Ball.getAngle());
					levelAdvancePending = false;				
				}
				
    			graphics.setColor(255, 255, 255);
				// The line runs from the ball's centre column to the aim end, both moved by the
				// camera offset and the 14-pixel bar.
				if(Ball.aiming && Ball.getInstance().sprite.isVisible())
    			graphics.drawLine(0 + Ball.getInstance().ballSize/2 - Camera.getInstance().x, Ball.getInstance().sprite.getRefPixelY()+14 - Camera.getInstance().y, 0 + (int)Ball.getInstance().getAimEndX() - Camera.getInstance().x, (int)(Ball.getInstance().sprite.getRefPixelY()+Ball.getInstance().getAimY()+14 - Camera.getInstance().y));
			}
			
			if(levelNumber == 21)
			{
				GameScreen.running  = true;
				// No loadLevel follows level 20, so its score is added here.
				totalScore += Ball.getInstance().getScore();
				RadioActive_Sewer.alive = false;
				Level.getInstance().unload();
				StatusScreen gameOverScreen = new StatusScreen(midlet, 2);
				RadioActive_Sewer.display.setCurrent(gameOverScreen);		
			}
			
			// Pushes the whole frame built in the off-screen buffer to the display at once.
			flushGraphics();	
									   
    }

	
////////////////////
// Key handling /////
////////////////////

private void setBarIcon(String icon)
{
        // Only "B" and "F" change the icon; any other string leaves the current one.
        if(icon.equals("B"))
        {
            try {
                cameraModeIcon = Image.createImage("/icons/bar-icon-b.png");
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        else if(icon.equals("F"))
        {
            try {
                cameraModeIcon = Image.createImage("/icons/bar-icon-f.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
}
protected final void keyPressed(int keyCode) {
		  
		
		// All keys are ignored while the ball is between levels.
		if(!Ball.getInstance().transitioning)
		{
		
			int action = KeyMapper.getInstance().getAction(keyCode);					
			graphics = getGraphics();		
		
		if(!Ball.isPaused() && Ball.getInstance().sprite.isVisible())
		{
			
    		switch(action)
    		{
	    			// Actions 205 and 225 fire the ball along the current aim angle and end
	    			// aiming.
	    			case 205:
    				case 225:    				
	    				Ball.getInstance().setDirection(Ball.getAngle());  				
	      				Ball.launch();
	      				Ball.setAiming(false);
    				break;
    				
    				case 201:	
    					// Camera mode can be switched only while aiming, not while the ball is in
    					// flight.
    					if(Camera.getInstance().getMode() == 1 && Ball.aiming)
    					{    		    			    					
    	    				Camera.getInstance().setMode(0);
                                    setBarIcon("B");
    					}
    				break;

    				case 203:	
    					if(Camera.getInstance().getMode() == 0 && Ball.aiming)
    					{    		    			    					
    	    				Camera.getInstance().setMode(1);
                                    setBarIcon("F");
    					}
    				break;
						
    				// Returns at once so nothing after the pause menu opens acts on the key.
    				case -202: 
    					midlet.openPauseMenu(); 				
					return;					
			
    				default:
    				break;
			
    			} 			 							
		}
		else if(Ball.isPaused() && Ball.getInstance().sprite.isVisible())
        {
            switch(action)
            {
            case 205:
            case 225:

                // Restarting a shot costs 200 points, but only from 1000 up: 1150 becomes 950,
                // while 900 stays 900.
                Ball.getInstance().shotBounces = 0;					
                if(totalScore >= 1000)
                    totalScore -= 200;

                Ball.reset();
                Runtime.getRuntime().gc();
                // The ball goes back to x 0 and the start Y chosen with the up and down keys.
                Ball.getInstance().setBallX(0);
                Ball.getInstance().setBallY(RadioActive_Sewer.getStartY());
                Ball.getInstance().sprite.setPosition((int) Ball.getBallX(), (int) Ball.getBallY());						
                Ball.setAiming(true);					
                break;					
    				
            default:
                break;							 		
            }			 		
        }
   	}	
   }

////////////////////////
// Handle key states ///
////////////////////////

	public final void run() {
		// The intro screen comes first; its key handler sets running, which releases the wait loop
		// below.
		StatusScreen intro = new StatusScreen(midlet, 0);
		RadioActive_Sewer.display.setCurrent(intro);
		
/////////////////////
// Game Loop ///////
/////////////////////
		
		graphics = getGraphics();
		
		if(Background.getInstance().hasAnimation)
			Animator.enabled = true; 								
		
		while(active && RadioActive_Sewer.alive) {
			// Polls every 60 ms while the loop is stopped, so a summary or intro screen can hold
			// the game without ending the thread.
			while(!running && RadioActive_Sewer.alive) {
				try {
					Thread.sleep(60);
				}
				catch(Exception ex) { }
			}

			
			lastFrameTime = System.currentTimeMillis();
			
			if(!Ball.isPaused()) {
				
				// Held keys are read only when the ball is not paused.
				int keys = getKeyStates();
				if(keys != 0 && !Ball.getInstance().transitioning)
				{
					// camera mode 0 moves and rotates the ball, mode 1 pans the free camera
					if((keys & GameCanvas.LEFT_PRESSED) != 0 && Camera.getInstance().getMode() == 0) {
						// Bounds keep the angle within -10 to 10, or -70 to 70 degrees after
						// updateAim.
						if(Ball.getAngle() >= -9 && Ball.getAngle() <= 10)
							Ball.setAngle(Ball.getAngle()-1);
						
						updateAim();
					} else
					if((keys & GameCanvas.RIGHT_PRESSED) != 0 && Camera.getInstance().getMode() == 0) {
						if(Ball.getAngle() >= -10 && Ball.getAngle() <= 9)
							Ball.setAngle(Ball.getAngle() + 1);
						
						updateAim();
					}
					if((keys & GameCanvas.UP_PRESSED) != 0 && Camera.getInstance().getMode() == 0) {
						// Moving the ball also records its Y as the start Y, so restarts and
						// explosions put it back there.
						if(Ball.getBallY() > 2 && Camera.getInstance().getMode() == 0)
						{
							Ball.getInstance().setBallY(Ball.getBallY() - 4);
							RadioActive_Sewer.setStartY(Ball.getBallY());
							drawFrame(graphics, Ball.getBallX(), Ball.getBallY(), level);
							
						}
					} else
					if((keys & GameCanvas.DOWN_PRESSED) != 0 && Camera.getInstance().getMode() == 0 && Ball.getBallY() + Ball.getInstance().ballSize < Level.getInstance().rows*10-6) {
																				
							// Movement stops before the ball's bottom edge reaches 6 pixels above
							// the level's last row (rows times 10).
							if(Camera.getInstance().getMode() == 0)
							{
								Ball.getInstance().setBallY(Ball.getBallY() + 4);
								RadioActive_Sewer.setStartY(Ball.getBallY());
								drawFrame(graphics, Ball.getBallX(), Ball.getBallY(), level);
							}
												
					}
					
					// Free-camera panning moves 10 pixels a step, within the 230 by 324 area
					// checked against the screen size.
					if((keys & GameCanvas.LEFT_PRESSED) != 0 && Camera.getInstance().getMode() == 1 && Camera.getInstance().x != 0) {
					
							Camera.getInstance().setPosition(Camera.getInstance().x-10, Camera.getInstance().y);
					} else
					if((keys & GameCanvas.RIGHT_PRESSED) != 0 && Camera.getInstance().getMode() == 1 && Camera.getInstance().x + getWidth() <= 230) {
						
							Camera.getInstance().setPosition(Camera.getInstance().x+10, Camera.getInstance().y);
					}
					if((keys & GameCanvas.UP_PRESSED) != 0 && Camera.getInstance().getMode() == 1 && Camera.getInstance().y >= 6) {
							Camera.getInstance().setPosition(Camera.getInstance().x, Camera.getInstance().y-10);
					} else
					if((keys & GameCanvas.DOWN_PRESSED) != 0 && Camera.getInstance().getMode() == 1 && Camera.getInstance().y + getHeight() <= 324) {
							Camera.getInstance().setPosition(Camera.getInstance().x, Camera.getInstance().y+10);
					}
				
					drawFrame(graphics, Ball.getBallX(), Ball.getBallY(), level);
				}
			}
			
			// Every pass draws at least once at the sprite's position, even with no key held.
			drawFrame(graphics, Ball.getInstance().sprite.getX(), Ball.getInstance().sprite.getY(), level); 
			try {
		 		// A pass that took 45 ms sleeps 75 ms; one that took 130 ms does not sleep at all.
		 		frameDelay = 120 - System.currentTimeMillis() + lastFrameTime;
		 		Thread.sleep(frameDelay < 0 ? 0 : frameDelay);
		 	} catch (InterruptedException ex) {}
		}
	}
}
