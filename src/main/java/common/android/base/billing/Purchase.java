/*
 * One owned product: the order id the billing service recorded for it, and its sku.
 */
package common.android.base.billing;

public class Purchase {
    public final String orderId;
    public final String productId;

    public Purchase(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }
}
