package unnamed;

import android.view.View;

import com.todddavies.components.progressbar.main;

/**
 * Restarts the wheel with "Loading..." text unless an animation run is in progress.
 */
public class StartLoadingClickListener implements View.OnClickListener {

	final main owner;

	public StartLoadingClickListener(main owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		// Ignored while owner.running is set by a running animation.
		if (!owner.running) {

			// Stops the wheel first only when it is spinning, then continues the same way in both
			// cases.
			if (owner.wheel.isSpinning) {

				owner.wheel.stopSpinning();
			}
			owner.wheel.resetCount();
			owner.wheel.setText("Loading...");
			owner.wheel.spin();
		}
	}
}
