package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The backdrop behind the level, whose image holds its frames side by side, each as wide as the
 * screen, and the explosions of the current level's mines.
 */
public final class Background {
	private static Background instance = new Background();
	// One blast a mine, hidden until GameScreen shows it.
	static Sprite[] explosions = new Sprite[0];
	
	boolean hasAnimation;
	private Image[] frames;
	private int frame;
	private Image explosion;
	
	private Background() {
		try {
			Image backdrop = Image.createImage("/images/backdrop.png");
			explosion = Image.createImage("/images/explosion.png");
			frames = new Image[backdrop.getWidth() / GameScreen.screenWidth];
			for(int i = 0; i < frames.length; i++)
				frames[i] = Image.createImage(backdrop, i * GameScreen.screenWidth, 0, GameScreen.screenWidth, backdrop.getHeight(), Sprite.TRANS_NONE);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		hasAnimation = frames.length > 1;
	}
	
	public static Background getInstance() {
		return instance;
	}
	
	public Image getImage() {
		return frames[frame];
	}
	
	void nextFrame() {
		frame = (frame + 1) % frames.length;
	}
	
	// Clears the screen.
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
	}
	
	// A blast of 10x10-pixel frames on each mine of the map.
	void makeExplosions(TiledLayer map) {
		Vector blasts = new Vector();
		for(int row = 0; row < map.getRows(); row++)
			for(int col = 0; col < map.getColumns(); col++)
				if(map.getCell(col, row) == Level.MINE) {
					Sprite blast = new Sprite(explosion, 10, 10);
					blast.setPosition(col * 10, row * 10);
					blast.setVisible(false);
					blasts.addElement(blast);
				}
		explosions = new Sprite[blasts.size()];
		blasts.copyInto(explosions);
	}
}
