/*
 * Runnable that, when run, starts the held intent from the held WebViewCentralAjudaActivity, so
 * the launch can be handed to whatever executes it later.
 */
package unnamed;

import android.content.Intent;

import br.com.calrelor.activity.WebViewCentralAjudaActivity;

public class ActivityLauncher implements Runnable {
    final WebViewCentralAjudaActivity activity;
    private final Intent intent;


    public ActivityLauncher(WebViewCentralAjudaActivity webViewCentralAjudaActivity, Intent intent) {
        this.activity = webViewCentralAjudaActivity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
    }
}
