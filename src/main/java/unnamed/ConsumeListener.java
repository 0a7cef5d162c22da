package unnamed;

/**
 * Called when consuming a purchase ends.
 */
public interface ConsumeListener {

    /**
     * purchase is the one whose consumption ended; result tells how it ended.
     */
    void onConsumeFinished(DialogHandler purchase, BillingResult result);
}
