package unnamed;

import com.todddavies.components.progressbar.main;

/**
 * Steps the wheel 361 times, 15 ms apart, which takes about 5.4 seconds.
 */
public class ProgressAnimationRunnable implements Runnable {

	final main owner;

	public ProgressAnimationRunnable(main owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The click listeners ignore taps while this flag is set.
		owner.running = true;
		// Counts up from whatever owner.progress holds, so a run that starts without a reset ends at
		// once.
		while (owner.progress < 361) {
			owner.wheel.incrementProgress();
			owner.progress++;
			try {
				// Sleep blocks the thread this runs on, so it must not run on the main thread.
				Thread.sleep(15);
			} catch (InterruptedException e) {
				// An interrupt does not stop the loop; the remaining steps still run.
				e.printStackTrace();
			}
		}
		owner.running = false;
	}
}
