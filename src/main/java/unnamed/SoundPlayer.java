package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The game's music. Errors, such as a machine without a sound device, are printed and the game
 * goes on.
 */
public final class SoundPlayer {
	private static SoundPlayer instance = new SoundPlayer();
	Player player;
	int volume = 100;
	
	public static SoundPlayer getInstance() {
		return instance;
	}
	
	public void prepare() {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/sounds/music.mid"), "audio/midi");
			player.realize();
			player.prefetch();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// Plays the music over and over.
	public void play() {
		try {
			player.setLoopCount(-1);
			player.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void setVolume(int level) {
		volume = level;
		if(player != null)
			((VolumeControl) player.getControl("VolumeControl")).setLevel(level);
	}
	
	void stop() {
		if(player != null)
			player.close();
		player = null;
	}
}
