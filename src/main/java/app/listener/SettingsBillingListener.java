/*
 * Finishes billing setup for SettingsActivity. It follows the same three cases as
 * MainBillingListener but updates ads instead of fragments. On failure the static
 * SettingsActivity.updateAd runs. If there is no billing processor, refreshAd runs. Otherwise a
 * purchase-update receiver is registered and the inventory is queried for the activity's
 * inventoryListener.
 */
package app.listener;

import android.content.IntentFilter;

import common.android.base.billing.BillingProcessor.BillingException;
import common.android.base.billing.BillingProcessor.BillingListener;
import common.android.base.billing.BillingReceiver;
import common.android.base.billing.BillingResult;

import net.obtetro.setupbixby.activity.SettingsActivity;

public class SettingsBillingListener implements BillingListener {
    private final SettingsActivity activity;

    public SettingsBillingListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(final BillingResult result) {
        if (!result.isSuccess()) {
            SettingsActivity.updateAd(activity);
        } else if (activity.billingProcessor == null) {
            activity.refreshAd();
        } else {
            activity.receiver = new BillingReceiver(activity);
            final IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            activity.registerReceiver(activity.receiver, filter);
            // A BillingException from the query is caught here, and nothing further happens.
            try {
                activity.billingProcessor.queryInventory(activity.inventoryListener);
            } catch (final BillingException be) {
            }
        }
    }
}
