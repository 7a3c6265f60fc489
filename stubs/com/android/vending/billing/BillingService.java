/*
 * Stand-in for the Google Play in-app billing service, which cannot be had here. It answers
 * unpaid: nothing is owned and a purchase request is not bought, unless a test's own call to
 * recordPurchase has recorded that purchase for the running application.
 */
package com.android.vending.billing;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class BillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    /** Owned purchases per application: sku to order id. */
    private static final Map<Context, Map<String, String>> OWNED = new WeakHashMap<>();

    public static int connect(Context context) {
        return RESULT_OK;
    }

    public static synchronized Map<String, String> getPurchases(Context context) {
        return new HashMap<>(owned(context));
    }

    /** Nothing is bought here: the request ends as cancelled unless the sku is already owned. */
    public static synchronized int requestPurchase(Context context, String sku, String payload) {
        return owned(context).containsKey(sku) ? RESULT_OK : RESULT_USER_CANCELED;
    }

    /** For tests only: records that the running application owns sku. */
    public static synchronized void recordPurchase(Context context, String sku, String orderId) {
        owned(context).put(sku, orderId);
    }

    private static Map<String, String> owned(Context context) {
        Context application = context.getApplicationContext();
        Map<String, String> owned = OWNED.get(application);
        if (owned == null) {
            owned = new HashMap<>();
            OWNED.put(application, owned);
        }
        return owned;
    }
}
