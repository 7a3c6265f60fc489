/*
 * Handles the end of billing setup for MainActivity. On failure it refreshes through the static
 * MainActivity.refreshFragment. If setup succeeds but there is no billing processor, it refreshes
 * the current fragment, if there is one. Otherwise it registers a receiver for purchase-update
 * broadcasts and starts an inventory query whose results go to the activity's inventoryListener.
 */
package app.listener;

import android.content.IntentFilter;

import common.android.base.billing.BillingProcessor.BillingException;
import common.android.base.billing.BillingProcessor.BillingListener;
import common.android.base.billing.BillingReceiver;
import common.android.base.billing.BillingResult;

import net.obtetro.setupbixby.activity.MainActivity;

public class MainBillingListener implements BillingListener {
    private final MainActivity activity;

    public MainBillingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(final BillingResult result) {
        if (!result.isSuccess()) {
            MainActivity.refreshFragment(activity);
        } else if (activity.billingProcessor == null) {
            if (activity.currentFragment != null) {
                activity.currentFragment.refresh();
            }
        } else {
            activity.receiver = new BillingReceiver(activity);
            final IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            activity.registerReceiver(activity.receiver, filter);
            // The receiver is registered before the query runs. A BillingException from the query
            // is caught here, and nothing further happens.
            try {
                activity.billingProcessor.queryInventory(activity.inventoryListener);
            } catch (final BillingException be) {
            }
        }
    }
}
