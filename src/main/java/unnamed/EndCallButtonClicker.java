package unnamed;

import br.com.calrelor.activity.DialActivity;

/**
 * Lets a tap on the end-call button be posted as a task instead of made directly.
 */
class EndCallButtonClicker implements Runnable {

	/**
	 * Kept to reach the dial activity whose end button gets clicked.
	 */
	final DialTimeoutRunnable owner;

	EndCallButtonClicker(DialTimeoutRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// performClick runs the button's click listeners as if it were tapped, and view calls
		// belong on the main thread.
		DialActivity.getEndCallButton(owner.activity).performClick();
	}
}
