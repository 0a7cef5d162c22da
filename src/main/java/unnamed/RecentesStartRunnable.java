/*
 * Holds a RecentesActivity and one intent, and starts that intent from the activity each time it
 * runs, so the launch can be passed around as a Runnable.
 */
package unnamed;

import android.content.Intent;

import br.com.calrelor.activity.RecentesActivity;

public class RecentesStartRunnable implements Runnable {
    final RecentesActivity activity;
    private final Intent intent;

    public RecentesStartRunnable(RecentesActivity recentesActivity, Intent intent) {
        this.activity = recentesActivity;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.startActivity(this.intent);
    }
}
