package unnamed;

/**
 * Whole seconds since the current level was loaded.
 */
final class LevelTimer {
	private long start = System.currentTimeMillis();
	
	void restart() {
		start = System.currentTimeMillis();
	}
	
	int getElapsed() {
		return (int) ((System.currentTimeMillis() - start) / 1000);
	}
}
