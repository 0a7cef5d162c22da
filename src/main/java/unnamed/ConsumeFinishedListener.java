/*
 * Receives the result of consuming a purchase for ProvedoresActivity and only writes log lines:
 * first the purchase and result, then, while the activity has a billing helper, whether
 * consumption succeeded and the end of the flow. No state is changed.
 */
package unnamed;

import android.util.Log;

import br.com.calrelor.activity.ProvedoresActivity;

public class ConsumeFinishedListener implements ConsumeListener {
    final ProvedoresActivity activity;

    public ConsumeFinishedListener(ProvedoresActivity provedoresActivity) {
        this.activity = provedoresActivity;
    }

    @Override // unnamed.ConsumeListener
    public void onConsumeFinished(DialogHandler purchase, BillingResult result) {
        Log.d("ProvedoresActivity", "Consumption finished. Purchase: " + purchase + ", result: " + result);
        // With a null helper, only the first log line is written.
        if (ProvedoresActivity.getBillingHelper(this.activity) != null) {
            if (result.isSuccess()) {
                Log.d("ProvedoresActivity", "Consumption successful. Provisioning.");
            } else {
                Log.d("ProvedoresActivity", "Consumption unsuccessful. Provisioning.");
            }
            Log.d("ProvedoresActivity", "End consumption flow.");
        }
    }
}
