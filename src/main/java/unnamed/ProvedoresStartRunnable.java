/*
 * Wraps one startActivity call with a fixed intent so ProvedoresActivity can pass the launch
 * around as a Runnable; each run starts the same intent again.
 */
package unnamed;

import android.content.Intent;

import br.com.calrelor.activity.ProvedoresActivity;

public class ProvedoresStartRunnable implements Runnable {
    final ProvedoresActivity activity;
    private final Intent intent;

    public ProvedoresStartRunnable(ProvedoresActivity provedoresActivity, Intent intent) {
        this.activity = provedoresActivity;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.startActivity(this.intent);
    }
}
