package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity when run; posted with a delay so the menu slide can finish first.
 */
public class DelayedIntentRunnable implements Runnable {

    private final Activity activity;
    private final Intent intent;

    public DelayedIntentRunnable(final Activity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The held activity launches the intent, whatever state it is in when the delay ends.
        activity.startActivity(intent);
    }
}
