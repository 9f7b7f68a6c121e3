/*
 * Stand-in for the maker's framework com.jarbull.jbf, written from the game's calls: the settings,
 * text drawn into images, and the screens shown by name.
 */
package com.jarbull.jbf;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Engine {
	private static Engine instance;

	// Setting name to the chosen value, such as "M2-sound" to "On".
	public Hashtable settings = new Hashtable();
	// Screen name to Displayable, shown on display by perform().
	public Hashtable screens = new Hashtable();
	public Display display;

	public static Engine getInstance() {
		if(instance == null)
			instance = new Engine();
		return instance;
	}

	// White text on a transparent background. "font-acilis" is the larger font of the intro and
	// summary screens, any other name the small one of the game's bars.
	public Image createTextImage(String text, String font) {
		Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, font.equals("font-acilis") ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
		int width = f.stringWidth(text);
		int height = f.getHeight();
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.setFont(f);
		g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// The image starts white: the darker a pixel, the more of the white text it shows.
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, 0, 0, width, height);
		for(int i = 0; i < rgb.length; i++)
			rgb[i] = (255 - (rgb[i] & 0xFF)) << 24 | 0xFFFFFF;
		return Image.createRGBImage(rgb, width, height, true);
	}

	public void perform(ScreenAction action) {
		display.setCurrent((Displayable) screens.get(action.target));
	}
}
