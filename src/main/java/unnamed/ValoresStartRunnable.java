/*
 * Holds a ValoresCreditoActivity and one intent, and starts that intent from the activity on every
 * run, so the launch can be passed around as a Runnable.
 */
package unnamed;

import android.content.Intent;

import br.com.calrelor.activity.ValoresCreditoActivity;

public class ValoresStartRunnable implements Runnable {
    final ValoresCreditoActivity activity;
    private final Intent intent;

    public ValoresStartRunnable(ValoresCreditoActivity valoresCreditoActivity, Intent intent) {
        this.activity = valoresCreditoActivity;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.startActivity(this.intent);
    }
}
