package unnamed;

import android.widget.Toast;

import br.com.calrelor.activity.WebViewCentralAjudaActivity;

/**
 * Runs 15 seconds after a page start; if the activity still has the load pending, it clears
 * the indicator, shows a toast and closes the screen.
 */
class CentralAjudaTimeoutRunnable implements Runnable {
    final CentralAjudaWebViewClient owner;

    CentralAjudaTimeoutRunnable(CentralAjudaWebViewClient centralAjudaWebViewClient) {
        this.owner = centralAjudaWebViewClient;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (WebViewCentralAjudaActivity.isLoadPending(this.owner.activity)) {
            LoadingIndicator.hide();
            Toast.makeText(this.owner.activity.getApplicationContext(), 2131427570, Toast.LENGTH_LONG).show();
            this.owner.activity.finish();
        }
    }
}
