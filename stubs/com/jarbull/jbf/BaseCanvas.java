/*
 * Stand-in for the maker's framework com.jarbull.jbf, written from the game's calls: a GameCanvas
 * that still gets key events and is run by a thread of its own.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class BaseCanvas extends GameCanvas implements Runnable {
	// True while the canvas is in use.
	protected boolean active = true;

	protected BaseCanvas() {
		super(false);
	}
}
