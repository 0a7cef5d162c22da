package unnamed;

import br.com.calrelor.activity.DialActivity;

/**
 * Lets a tap on the dial button be posted as a task instead of made directly.
 */
class DialButtonClicker implements Runnable {

	final DialHost owner;

	DialButtonClicker(DialHost owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// performClick runs the button's click listeners as if it were tapped, and view calls
		// belong on the main thread.
		DialActivity.getDialButton(owner.activity).performClick();
	}
}
