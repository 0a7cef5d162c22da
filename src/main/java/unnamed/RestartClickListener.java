/*
 * Restarts a progress run on click: zeroes the owner's counter, resets the wheel, then runs the
 * given task on a new thread.
 */
package unnamed;

import android.view.View;

import com.todddavies.components.progressbar.main;

public class RestartClickListener implements View.OnClickListener {

	final main owner;
	private final Runnable task;

	public RestartClickListener(main owner, Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onClick(View v) {

		// Clicks while owner.running is set are ignored.
		if (!owner.running) {

			owner.progress = 0;
			owner.wheel.resetCount();
			new Thread(task).start();
		}
	}
}
