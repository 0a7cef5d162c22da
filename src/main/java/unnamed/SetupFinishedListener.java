/*
 * Logs the outcome of billing setup for ProvedoresActivity and changes no state. The failure check
 * and the helper check are independent, so a failed setup with a non-null helper logs both the
 * problem line and the success line.
 */
package unnamed;

import android.util.Log;

import br.com.calrelor.activity.ProvedoresActivity;

public class SetupFinishedListener implements SetupListener {
    final ProvedoresActivity activity;

    public SetupFinishedListener(ProvedoresActivity provedoresActivity) {
        this.activity = provedoresActivity;
    }

    @Override // unnamed.SetupListener
    public void onSetupFinished(BillingResult result) {
        Log.d("ProvedoresActivity", "Setup finished.");
        if (!result.isSuccess()) {
            Log.d("ProvedoresActivity", "Problem setting up In-app Billing: " + result);
        }
        if (ProvedoresActivity.getBillingHelper(this.activity) != null) {
            Log.d("ProvedoresActivity", "Setup successful. Querying inventory.");
        }
    }
}
