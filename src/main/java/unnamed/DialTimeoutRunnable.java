package unnamed;

import br.com.calrelor.activity.DialActivity;

/**
 * The dial screen's timeout: posted with the call error time as delay, it taps the end button on
 * the main thread when the call has not been ended before.
 */
public class DialTimeoutRunnable implements Runnable {

    final DialActivity activity;

    public DialTimeoutRunnable(final DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // run may come off the main thread; runOnUiThread runs at once when already on it.
        activity.runOnUiThread(new EndCallButtonClicker(this));
    }
}
