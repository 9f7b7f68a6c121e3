/*
 * Stand-in for the maker's framework com.jarbull.jbf, written from the game's calls: a request
 * from a screen to show the screen registered under a name.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.Displayable;

public class ScreenAction {
	Displayable source;
	String target;

	public ScreenAction(Displayable source, String target) {
		this.source = source;
		this.target = target;
	}
}
