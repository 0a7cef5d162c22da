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

		// Ignored while owner.a is set by a running animation.
		if (!owner.a) {

			// Calls owner.b.b() first only when the b field is set, then continues the same way in
			// both cases.
			if (owner.b.b) {

				owner.b.b();
			}
			owner.b.a();
			owner.b.setText("Loading...");
			owner.b.c();
		}
	}
}
