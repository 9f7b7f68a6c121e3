/*
 * Background thread that every 400 ms advances the backdrop's frame, but only while enabled is set
 * and the backdrop has several frames.
 */
package unnamed;

/**
 * Steps the backdrop's animation while enabled.
 */
public final class Animator implements Runnable {
	static boolean enabled;
	
	public void run() {
		while(true) {
			if(enabled && Background.getInstance().hasAnimation)
				Background.getInstance().nextFrame();
			try {
				Thread.sleep(400);
			} catch (InterruptedException ex) { }
		}
	}
}
