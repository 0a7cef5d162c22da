/*
 * Handles the end of a Google Play purchase on ProvedoresActivity by building a Compra record and
 * passing it to PurchaseFinalizeTask along with the activity's prefs, stores and JSON parser. The
 * task's last flag is true only for a successful purchase whose SKU matches the activity's
 * product, and that purchase is then also consumed asynchronously. A missing billing helper, a
 * failed result or a false dismissDialog(purchase) runs the task with false; a success with any
 * other SKU runs no task.
 */
package unnamed;

import android.util.Log;

import br.com.calrelor.activity.ProvedoresActivity;
import br.com.calrelor.pojo.Compra;

import java.util.Locale;

public class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final ProvedoresActivity activity;

    public PurchaseFinishedListener(ProvedoresActivity provedoresActivity) {
        this.activity = provedoresActivity;
    }

    @Override // unnamed.OnPurchaseFinishedListener
    public void onPurchaseFinished(BillingResult result, DialogHandler purchase) {
        // The amount comes from the launching intent's "valor_pagamento" extra. With a null
        // purchase, the order id and the raw purchase text are empty strings.
        Compra compra = new Compra(this.activity.getIntent().getExtras().getString("valor_pagamento"), purchase == null ? "" : purchase.getOrderId(), PaymentProvider.GOOGLE_PLAY.getValue(), purchase == null ? "" : purchase.toString());
        compra.setLocaleDevice(Locale.getDefault().getLanguage());
        compra.setTokenDevice(ProvedoresActivity.getRegistrationId(this.activity));
        compra.setLogin(ProvedoresActivity.getUser(this.activity).getLogin());
        Log.d("ProvedoresActivity", "Purchase finished: " + result + ", purchase: " + purchase);
        // Without a helper, the record is still finalized with the flag false, before any check of
        // the result.
        if (ProvedoresActivity.getBillingHelper(this.activity) == null) {
            TaskExecutor.executeTask(new PurchaseFinalizeTask(this.activity, ProvedoresActivity.getPrefs(this.activity), ProvedoresActivity.getPaymentStore(this.activity), ProvedoresActivity.getRequestStore(this.activity), ProvedoresActivity.getJsonParser(this.activity), compra, false), "");
            return;
        }
        if (result.isFailure()) {
            TaskExecutor.executeTask(new PurchaseFinalizeTask(this.activity, ProvedoresActivity.getPrefs(this.activity), ProvedoresActivity.getPaymentStore(this.activity), ProvedoresActivity.getRequestStore(this.activity), ProvedoresActivity.getJsonParser(this.activity), compra, false), "");
        } else if (!this.activity.dismissDialog(purchase)) {
            TaskExecutor.executeTask(new PurchaseFinalizeTask(this.activity, ProvedoresActivity.getPrefs(this.activity), ProvedoresActivity.getPaymentStore(this.activity), ProvedoresActivity.getRequestStore(this.activity), ProvedoresActivity.getJsonParser(this.activity), compra, false), "");
        } else {
            Log.d("ProvedoresActivity", "Purchase successful.");
            // The resource id is compared with 0 before getString, which throws for an id of 0.
            if (ProvedoresActivity.getProductNameRes(this.activity) != 0 && purchase.getSku().equals(this.activity.getString(ProvedoresActivity.getProductNameRes(this.activity)))) {
                TaskExecutor.executeTask(new PurchaseFinalizeTask(this.activity, ProvedoresActivity.getPrefs(this.activity), ProvedoresActivity.getPaymentStore(this.activity), ProvedoresActivity.getRequestStore(this.activity), ProvedoresActivity.getJsonParser(this.activity), compra, true), "");
                // The finalize task starts before consumption; the consume result is delivered to
                // the activity's callbackListener.
                ProvedoresActivity.getBillingHelper(this.activity).consumeAsync(purchase, this.activity.callbackListener);
            }
        }
    }
}
