package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The ball: its aim, its place in the level and its flight. The flight runs on a thread of its
 * own; walls and ice reflect the ball, a mine blows it up and the exit ends the level.
 */
public final class Ball implements Runnable {
	// Reflections in one shot before the ball stops.
	static final int MAX_BOUNCES = 12;
	private static final double SPEED = 3;
	private static final int STEP_TIME = 20;
	private static final int ICE_SCORE = 100;
	
	private static Ball instance = new Ball();
	// In steps of 7 degrees, 0 pointing right along the level.
	private static int angle;
	static boolean aiming;
	private static boolean paused;
	private static double ballX;
	private static double ballY;
	// The thread that moves the ball, null while it stands.
	private static Thread flight;
	
	Sprite sprite;
	int ballSize = 6;
	// Set at the exit; GameScreen ignores keys until the next screen clears it.
	boolean transitioning;
	// Set by a mine: GameScreen then shows the blast of Background.explosions[explosionIndex].
	boolean exploded;
	// Blast frames shown so far, counted by GameScreen.
	int blastFrames;
	// Reflections in the current shot.
	int shotBounces;
	int explosionIndex;
	int reflections;
	int iceDestroyed;
	int explosions;
	int score;
	private boolean finished;
	private int direction;
	private double aimX = 20;
	private double aimY;
	private double dx;
	private double dy;
	
	private Ball() {
		try {
			sprite = new Sprite(Image.createImage("/images/ball.png"));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		sprite.defineReferencePixel(ballSize / 2, ballSize / 2);
	}
	
	public static Ball getInstance() {
		return instance;
	}
	
	static int getAngle() {
		return angle;
	}
	
	static void setAngle(int angle) {
		Ball.angle = angle;
	}
	
	static void setAiming(boolean aiming) {
		Ball.aiming = aiming;
	}
	
	static boolean isPaused() {
		return paused;
	}
	
	static double getBallX() {
		return ballX;
	}
	
	static double getBallY() {
		return ballY;
	}
	
	void setBallX(double x) {
		ballX = x;
		sprite.setPosition((int) ballX, (int) ballY);
	}
	
	void setBallY(double y) {
		ballY = y;
		sprite.setPosition((int) ballX, (int) ballY);
	}
	
	void setAimX(double x) {
		aimX = x;
	}
	
	void setAimY(double y) {
		aimY = y;
	}
	
	// The end of the aim line as GameScreen draws it: x in the level, y from the ball's centre.
	double getAimEndX() {
		return ballX + ballSize / 2 + aimX;
	}
	
	double getAimY() {
		return aimY;
	}
	
	// The angle of the next launch.
	void setDirection(int angle) {
		direction = angle;
	}
	
	int getReflections() {
		return reflections;
	}
	
	int getIceDestroyed() {
		return iceDestroyed;
	}
	
	int getExplosions() {
		return explosions;
	}
	
	int getScore() {
		return score;
	}
	
	// The level summary stops the ball until the next level loads.
	void setFinished(boolean finished) {
		this.finished = finished;
		flight = null;
	}
	
	// Stops any flight and clears the paused and finished state.
	static void reset() {
		synchronized(instance) {
			flight = null;
			paused = false;
			instance.finished = false;
		}
	}
	
	// Sets the ball moving at the angle of setDirection, unless it moves already.
	static void launch() {
		if(flight != null || instance.finished)
			return;
		
		double radians = Math.toRadians(7 * instance.direction);
		instance.dx = Math.cos(radians) * SPEED;
		instance.dy = Math.sin(radians) * SPEED;
		flight = new Thread(instance);
		flight.start();
	}
	
	public void run() {
		while(step()) {
			try {
				Thread.sleep(STEP_TIME);
			} catch (InterruptedException ex) { }
		}
	}
	
	// Moves the ball one step, each axis on its own so that a hit reverses just that one. False
	// once this thread's flight is over.
	private synchronized boolean step() {
		if(flight != Thread.currentThread())
			return false;
		
		ballX += dx;
		if(hit()) {
			ballX -= dx;
			dx = -dx;
		}
		// Unless that ended the flight.
		if(flight == Thread.currentThread()) {
			ballY += dy;
			if(hit()) {
				ballY -= dy;
				dy = -dy;
			}
		}
		sprite.setPosition((int) ballX, (int) ballY);
		return true;
	}
	
	// Looks at the cells under the ball's corners, the outside of the map counting as wall. True
	// when the ball is reflected; a mine or the exit ends the flight.
	private boolean hit() {
		TiledLayer map = Level.getInstance().map;
		boolean wall = false;
		boolean ice = false;
		
		for(int i = 0; i < 4; i++) {
			double x = ballX + i % 2 * (ballSize - 1);
			double y = ballY + i / 2 * (ballSize - 1);
			int col = (int) x / 10;
			int row = (int) y / 10;
			int cell = Level.WALL;
			if(x >= 0 && y >= 0 && x < map.getWidth() && y < map.getHeight())
				cell = map.getCell(col, row);
			
			if(cell == Level.WALL) {
				wall = true;
			} else if(cell == Level.ICE) {
				map.setCell(col, row, 0);
				iceDestroyed++;
				score += ICE_SCORE;
				ice = true;
			} else if(cell == Level.MINE) {
				explode(col, row);
				return false;
			} else if(cell == Level.EXIT) {
				transitioning = true;
				GameScreen.levelAdvancePending = true;
				flight = null;
				return false;
			}
		}
		
		if(wall)
			reflections++;
		if(wall || ice) {
			shotBounces++;
			if(shotBounces >= MAX_BOUNCES) {
				flight = null;
				paused = true;
			}
			return true;
		}
		return false;
	}
	
	private void explode(int col, int row) {
		for(int i = 0; i < Background.explosions.length; i++)
			if(Background.explosions[i].getX() == col * 10 && Background.explosions[i].getY() == row * 10)
				explosionIndex = i;
		
		sprite.setVisible(false);
		exploded = true;
		flight = null;
		paused = true;
		explosions++;
	}
}
