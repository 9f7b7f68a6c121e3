package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The current level: its map of 10x10-pixel tiles and the layers that GameScreen paints.
 */
public final class Level {
	// Cell values of the map; 0 is empty.
	static final int WALL = 1;
	static final int ICE = 2;
	static final int MINE = 3;
	static final int EXIT = 4;
	
	private static Level instance = new Level();
	// How many ms the last load took.
	static long loadTime;
	
	Background background = Background.getInstance();
	LayerManager layers = new LayerManager();
	TiledLayer map;
	int rows;
	// The number of mines.
	int mineCount;
	boolean loaded;
	private Image tiles;
	
	private Level() {
		// The tiles side by side in the order of the cell values.
		tiles = Image.createImage(40, 10);
		Graphics g = tiles.getGraphics();
		try {
			for(int i = 0; i < 4; i++)
				g.drawImage(Image.createImage("/images/tile" + (i + 1) + ".png"), i * 10, 0, Graphics.TOP | Graphics.LEFT);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		map = new TiledLayer(1, 1, tiles, 10, 10);
	}
	
	public static Level getInstance() {
		return instance;
	}
	
	// Reads /levels/level<n>.txt: its columns, rows and the ball's start row, then after each of
	// the letters W (wall), I (ice), M (mine) and E (exit) rectangles of such cells, each given as
	// column, row, width and height.
	public void load(int n) throws IOException {
		long start = System.currentTimeMillis();
		InputStream in = getClass().getResourceAsStream("/levels/level" + n + ".txt");
		if(in == null)
			throw new IOException("No level " + n);
		
		int[] values = new int[4];
		int count = 0;
		int type = 0;
		int value = -1;
		int c;
		do {
			c = in.read();
			if(c >= '0' && c <= '9') {
				value = (value < 0 ? 0 : value * 10) + c - '0';
				continue;
			}
			if(value >= 0) {
				values[count++] = value;
				value = -1;
			}
			if(type == 0 && count == 3) {
				map = new TiledLayer(values[0], values[1], tiles, 10, 10);
				rows = values[1];
				RadioActive_Sewer.setStartY(values[2] * 10 + 2);
				count = 0;
			} else if(count == 4) {
				map.fillCells(values[0], values[1], values[2], values[3], type);
				count = 0;
			}
			if("WIME".indexOf(c) >= 0)
				type = "WIME".indexOf(c) + 1;
		} while(c != -1);
		in.close();
		
		Background.getInstance().makeExplosions(map);
		mineCount = Background.explosions.length;
		LayerManager layers = new LayerManager();
		layers.append(Ball.getInstance().sprite);
		for(int i = 0; i < mineCount; i++)
			layers.append(Background.explosions[i]);
		layers.append(map);
		this.layers = layers;
		
		Ball ball = Ball.getInstance();
		Ball.reset();
		ball.reflections = ball.iceDestroyed = ball.explosions = ball.score = ball.shotBounces = 0;
		ball.exploded = false;
		ball.sprite.setVisible(true);
		ball.setBallX(0);
		ball.setBallY(RadioActive_Sewer.getStartY());
		Ball.setAiming(true);
		
		RadioActive_Sewer.timer.restart();
		loaded = true;
		loadTime = System.currentTimeMillis() - start;
	}
	
	public void unload() {
		loaded = false;
		layers = new LayerManager();
	}
}
