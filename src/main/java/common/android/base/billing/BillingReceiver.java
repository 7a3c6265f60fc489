package common.android.base.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the store broadcasts that the purchases were updated.
 */
public class BillingReceiver extends BroadcastReceiver {

    public interface Listener {
        void onBillingReady();
    }

    private final Listener listener;

    public BillingReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onBillingReady();
    }
}
