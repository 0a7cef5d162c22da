package unnamed;

/**
 * Called when an in-app purchase flow ends; the purchase is null when nothing was bought.
 */
public interface OnPurchaseFinishedListener {

    /**
     * Check result before using purchase, which may be null.
     */
    void onPurchaseFinished(BillingResult result, DialogHandler purchase);
}
