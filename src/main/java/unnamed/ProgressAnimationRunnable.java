package unnamed;

import com.todddavies.components.progressbar.main;

/**
 * Steps owner.b 361 times, 15 ms apart, which takes about 5.4 seconds.
 */
public class ProgressAnimationRunnable implements Runnable {

	final main owner;

	public ProgressAnimationRunnable(main owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The click listeners ignore taps while this flag is set.
		owner.a = true;
		// Counts up from whatever owner.e holds, so a run that starts without a reset ends at
		// once.
		while (owner.e < 361) {
			owner.b.d();
			owner.e++;
			try {
				// Sleep blocks the thread this runs on, so it must not run on the main thread.
				Thread.sleep(15);
			} catch (InterruptedException e) {
				// An interrupt does not stop the loop; the remaining steps still run.
				e.printStackTrace();
			}
		}
		owner.a = false;
	}
}
