package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for Google Play in-app billing (the IAB helper the app was built with), for this machine
 * and its tests: no Play Store is reached. Setup succeeds and consuming succeeds. A purchase answers
 * as cancelled by the user (unpaid, no purchase) unless a test's own call to {@link #setPaying}
 * makes the stand-in pay it; then it answers a purchase of the asked SKU with a new order id and
 * the developer payload it was given.
 */
public class BillingHelper {

    /** Response the IAB helper gives when the user leaves the purchase screen. */
    static final int USER_CANCELLED = -1005;

    private boolean setupDone;
    private boolean debugLogging;
    private boolean paying;

    public BillingHelper(Context context, String publicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(SetupListener listener) {
        setupDone = true;
        log("Setup successful.");
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    /**
     * Test hook: when set, the purchases that follow are paid.
     */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, String extraData) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: launchPurchaseFlow");
        }
        log("Constructing buy intent for " + sku + ", item type: inapp");
        // Answers before returning; the real helper answers later, through handleActivityResult.
        if (paying) {
            DialogHandler purchase = new DialogHandler("GPA." + UUID.randomUUID(), sku, extraData);
            log("Successful resultcode from purchase activity.");
            listener.onPurchaseFinished(new BillingResult(0, "Success"), purchase);
        } else {
            log("Purchase canceled - Response: User canceled.");
            listener.onPurchaseFinished(new BillingResult(USER_CANCELLED, "User canceled."), null);
        }
    }

    /**
     * The stand-in opens no purchase screen, so no activity result is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(DialogHandler purchase, ConsumeListener listener) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: consume");
        }
        log("Successfully consumed sku: " + purchase.getSku());
        // Answers at once on this thread; IabHelper consumes on a worker thread.
        listener.onConsumeFinished(purchase, new BillingResult(0, "Successful consume of sku " + purchase.getSku()));
    }

    public void dispose() {
        setupDone = false;
    }

    private void log(String message) {
        if (debugLogging) {
            Log.d("IabHelper", message);
        }
    }
}
