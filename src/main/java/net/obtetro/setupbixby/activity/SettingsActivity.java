/*
 * Shows the settings menu from MyApp.menuItems with an ad banner and handles the remove_ads in-app
 * purchase. Item clicks go to a ConfigureClickListener holding this activity, and
 * launchRemoveAdsPurchase starts the purchase flow. When billing is ready, an inventory query sets
 * the app-wide adsRemoved flag, and a completed purchase sets it directly. Both paths then call
 * refreshAd so the banner hides. onDestroy releases the billing processor and nulls it, and both
 * callbacks check for that first.
 */
package net.obtetro.setupbixby.activity;

import shared.app.core.base.AppResources;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.android.base.activity.BaseActivity;
import common.android.base.billing.BillingProcessor;
import common.android.base.billing.BillingReceiver;
import common.android.base.billing.BillingResult;
import common.android.base.billing.Purchase;
import common.android.base.billing.Inventory;

import app.core.module.listener.ConfigureClickListener;
import app.listener.SettingsBillingListener;
import app.adapter.ConfigureAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.global.MyApp;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, BillingReceiver.Listener {

    public ImageButton backButton;
    public RecyclerView settingsList;
    public ConfigureAdapter adapter;
    public RelativeLayout adContainer;
    public AdView adView;

    public BillingProcessor billingProcessor;
    public BillingReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Bind views
        backButton = findViewById(R.id.IbBack);
        settingsList = findViewById(R.id.RvMain);
        adView = findViewById(R.id.AdViewMain);
        adContainer = findViewById(R.id.RlAd);

        // Prepare adapter
        adapter = new ConfigureAdapter(MyApp.getInstance().menuItems);

        // Define settings list
        settingsList.setHasFixedSize(true);
        settingsList.setLayoutManager(new GridLayoutManager(this, 1));
        settingsList.setAdapter(adapter);

        // The listener is given this activity, including its public launchRemoveAdsPurchase.
        adapter.setClickListener(new ConfigureClickListener(this));

        // Set click events
        backButton.setOnClickListener(this);

        // Fill ads
        refreshAd();

        // Initialize BillingProcessor
        String iabKey = AppResources.instance.getString(R.string.iab_key);
        // Billing starts after the first refreshAd, so the banner shows until a query or purchase
        // reports remove_ads.
        billingProcessor = new BillingProcessor(this, iabKey);

        billingProcessor.enableLogging(true);

        // SettingsBillingListener takes this activity. onBillingReady below starts the inventory
        // query.
        billingProcessor.setBillingListener(new SettingsBillingListener(this));
    }

    public BillingProcessor.InventoryListener inventoryListener = new BillingProcessor.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // Once onDestroy has nulled the processor, the flag is left untouched and only the ad
            // view is updated.
            if (billingProcessor == null) {
                refreshAd();
                return;
            }

            // On success adsRemoved is true only when a remove_ads purchase exists. A failed query
            // keeps the previous value.
            if (!result.isFailure()) {
                Purchase removeAdsPremium = inventory.purchases.get("remove_ads");
                MyApp.getInstance().adsRemoved = removeAdsPremium != null && handlePurchase(removeAdsPremium);
            }

            refreshAd();
        }
    };

    @Override
    public void onBillingReady() {
        try {
            billingProcessor.queryInventory(inventoryListener);
        } catch (BillingProcessor.BillingException e) {  }
    }

    public BillingProcessor.PurchaseListener purchaseListener = new BillingProcessor.PurchaseListener() {
        @Override
        public void onProductPurchased(BillingResult result, Purchase purchase) {
            if (billingProcessor == null) {
                refreshAd();
                return;
            }

            // A failed purchase leaves adsRemoved unchanged and just reapplies the current ad
            // state.
            if (result.isFailure()) {
                refreshAd();
                return;
            }

            handlePurchase(purchase);

            String purchaseType = purchase.productId;
            // Only the remove_ads product changes the flag. Any other product id leaves the ads as
            // they are.
            if (purchaseType.equals("remove_ads")) {
                MyApp.getInstance().adsRemoved = true;
                refreshAd();
            }
        }
    };

    public void launchRemoveAdsPurchase() {
        // Does nothing when ads are already removed. purchaseListener receives the outcome, and a
        // BillingException is ignored, so nothing happens if the flow cannot start.
        if (!MyApp.getInstance().adsRemoved) {
            try {
                billingProcessor.purchase(
                        this,
                        "remove_ads",
                        10001, purchaseListener,
                        "");
            } catch (BillingProcessor.BillingException e) { }
        }
    }

    /**
     * Returns true for every purchase.
     */
    public final boolean handlePurchase(Purchase purchase) {
        String orderId = purchase.orderId;

        return true;
    }

    /**
     * Reads adsRemoved on every call, so it reflects both the inventory query and a completed
     * purchase.
     */
    public final void refreshAd() {
        if (!MyApp.getInstance().adsRemoved) { // Load ads
            adContainer.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();

            try {
                adView.setAdSize(MyApp.getInstance().getAdSize(this));
            } catch (Exception e) { }

            adView.loadAd(adRequest);
        } else { // Hide ads
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(backButton)) {
            MyApp.getInstance().playClickSound();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        if (billingProcessor != null) {
            billingProcessor.release();
            billingProcessor = null;
        }
    }

    /**
     * Static wrapper around refreshAd for callers holding only a SettingsActivity reference.
     */
    public static void updateAd(SettingsActivity activity) {
        activity.refreshAd();
    }
}
