/*
 * Wraps the static BillingService calls behind a connected flag. setBillingListener connects and
 * sets the flag from the result, release clears it, and queryInventory and purchase throw
 * BillingException while it is clear. Each call does its work at once on the caller's thread and
 * only posts the listener callback to the main looper, so the state is already updated when the
 * method returns and the listener hears later. Owned purchases come from the service as a map of
 * sku to order id. Both the inventory and a successful purchase are built from that map.
 */
package common.android.base.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.BillingService;

import java.util.Map;

/**
 * In-app billing client: connects to the store's billing service, reads the owned purchases and
 * asks for new ones. Each result is reported on the main thread.
 */
public class BillingProcessor {

    /**
     * Told the connect result once for each setBillingListener call.
     */
    public interface BillingListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onProductPurchased(BillingResult result, Purchase purchase);
    }

    /**
     * Thrown by checkConnected; its message starts with the name of the refused operation.
     */
    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    private final String key;
    private final Context context;
    /**
     * Bound to the main looper, so every callback runs on the main thread whatever thread made the
     * call; tests must idle that looper to receive them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean logging = false;
    /**
     * Set only by setBillingListener and cleared only by release; every query and purchase checks
     * it first.
     */
    private boolean connected = false;

    public BillingProcessor(Context context, String key) {
        // The application context is kept, so the processor keeps no reference to a passed
        // activity.
        this.context = context.getApplicationContext();
        this.key = key;
    }

    public void enableLogging(boolean enable) {
        logging = enable;
    }

    /**
     * Starts the setup and reports it once to the listener.
     */
    public void setBillingListener(final BillingListener listener) {
        // Connecting is synchronous, so connected is set before the callback is even posted; a
        // second call connects again and overwrites the flag.
        final BillingResult result = new BillingResult(BillingService.connect(context));
        connected = result.isSuccess();
        log("Setup finished: " + result.response);
        // Posting rather than calling directly delivers the result only after the current
        // main-thread task ends, even when called from the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(result);
            }
        });
    }

    public void queryInventory(final InventoryListener listener) throws BillingException {
        checkConnected("queryInventory");
        final Inventory inventory = new Inventory();
        for (Map.Entry<String, String> owned : BillingService.getPurchases(context).entrySet()) {
            // Each map entry gives the sku as key and the order id as value, matching the Purchase
            // constructor's order of order id and then sku.
            inventory.purchases.put(owned.getKey(), new Purchase(owned.getValue(), owned.getKey()));
        }
        log("Inventory: " + inventory.purchases.keySet());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This path has no failure case, so the listener is told RESULT_OK whenever the
                // connection check passed.
                listener.onQueryInventoryFinished(new BillingResult(BillingService.RESULT_OK), inventory);
            }
        });
    }

    public void purchase(Activity activity, final String sku, int requestCode, final PurchaseListener listener, String payload) throws BillingException {
        checkConnected("purchase");
        final BillingResult result = new BillingResult(BillingService.requestPurchase(activity, sku, payload));
        // On success the order id is read back from the owned-purchase map for this sku; on
        // failure the listener receives a null purchase.
        final Purchase purchase = result.isSuccess() ? new Purchase(BillingService.getPurchases(context).get(sku), sku) : null;
        log("Purchase of " + sku + ": " + result.response);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductPurchased(result, purchase);
            }
        });
    }

    /**
     * Ends the connection; later queries and purchases throw BillingException.
     */
    public void release() {
        // Only the flag is cleared; calling setBillingListener again connects anew and allows
        // queries and purchases once more.
        connected = false;
    }

    private void checkConnected(String operation) throws BillingException {
        if (!connected) {
            throw new BillingException(operation + ": billing is not set up");
        }
    }

    private void log(String message) {
        // Logging is off until enableLogging(true), so log calls cost only this check.
        if (logging) {
            Log.d("BillingProcessor", message);
        }
    }
}
