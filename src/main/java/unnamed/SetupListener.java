package unnamed;

/**
 * Called when the in-app billing setup ends.
 */
public interface SetupListener {

    /**
     * The outcome is carried only in result; check it before starting purchases.
     */
    void onSetupFinished(BillingResult result);
}
