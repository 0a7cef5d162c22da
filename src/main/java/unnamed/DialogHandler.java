package unnamed;

/**
 * A purchase made through in-app billing: its order id, the SKU bought and the developer payload
 * sent when the purchase started.
 */
public class DialogHandler {

    private final String orderId;
    private final String sku;
    private final String developerPayload;

    /**
     * Any field may be null; nothing here checks them.
     */
    public DialogHandler(String orderId, String sku, String developerPayload) {
        this.orderId = orderId;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Ends the purchase dialog and gives back the developer payload, for the caller to verify.
     */
    public String close() {
        return developerPayload;
    }

    @Override
    public String toString() {
        // Values go in unescaped, and a null one prints as text, as in "orderId":"null".
        return "PurchaseInfo(type:inapp):{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku
                + "\",\"developerPayload\":\"" + developerPayload + "\"}";
    }
}
