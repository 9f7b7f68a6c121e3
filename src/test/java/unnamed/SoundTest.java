/*
 * Checks that the settings reach the music. With the defaults the music is started at volume 66.
 * After choosing Off and LOW, the next game has no player, the first one is closed, and the volume
 * is 33.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
	@Test
	public void musicFollowsTheSoundAndVolumeSettings() {
		Emulator.start();
		Emulator.newGame();
		Player first = SoundPlayer.getInstance().player;
		assertEquals(Player.STARTED, first.getState());
		assertEquals(66, SoundPlayer.getInstance().volume);

		Emulator.press(Emulator.MENU);
		Emulator.waitFor(() -> Emulator.current() instanceof List);
		Emulator.choose("Main Menu");
		Emulator.choose("Settings");
		Form settings = (Form) Emulator.current();
		((ChoiceGroup) settings.get(0)).setSelectedIndex(1, true);
		((ChoiceGroup) settings.get(1)).setSelectedIndex(2, true);
		// Fires Back straight on the form, whose choices were set above without key presses.
		Emulator.display().commandAction(new Command("Back", Command.BACK, 1), settings);
		Emulator.waitFor(() -> Emulator.current() instanceof List);

		Emulator.newGame();
		assertNull(SoundPlayer.getInstance().player);
		assertEquals(Player.CLOSED, first.getState());
		assertEquals(33, SoundPlayer.getInstance().volume);
	}
}
