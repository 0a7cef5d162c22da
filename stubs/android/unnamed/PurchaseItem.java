package unnamed;

/**
 * Stand-in for the mobile tracking SDK's event item (MATEventItem): one purchased item with up to
 * five free attributes.
 */
public class PurchaseItem {

    public final String item;
    public final int quantity;
    public final double unitPrice;
    public final double revenue;
    public final String[] attributes;

    public PurchaseItem(String item, int quantity, double unitPrice, double revenue, String attribute1,
            String attribute2, String attribute3, String attribute4, String attribute5) {
        this.item = item;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.revenue = revenue;
        this.attributes = new String[] { attribute1, attribute2, attribute3, attribute4, attribute5 };
    }
}
