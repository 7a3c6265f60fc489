/*
 * Hosts the main screen: three tab buttons swap a category, today or configure fragment into one
 * container, and a settings button opens SettingsActivity. On the first launch it shuffles every
 * paragraph into a distinct today order and records the paragraph count and install time in
 * preferences. It also creates a billing processor. Once billing is ready, an inventory query sets
 * the app-wide adsRemoved flag and the shown fragment is refreshed. currentFragment tracks the
 * shown fragment; it is refreshed on resume and after the inventory result.
 */
package net.obtetro.setupbixby.activity;

import shared.app.core.base.AppResources;
import androidx.fragment.app.FragmentTransaction;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.data.model.Paragraph;
import app.database.SayingsDatabase;
import app.ui.fragment.CategoryFragment;
import app.ui.fragment.ConfigureFragment;
import app.ui.fragment.TodayFragment;

import common.android.base.activity.BaseActivity;
import base.common.ui.fragment.BaseFragment;
import common.android.base.billing.BillingProcessor;
import common.android.base.billing.BillingReceiver;
import common.android.base.billing.BillingResult;
import common.android.base.billing.Inventory;
import common.android.base.billing.Purchase;

import app.listener.MainBillingListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.global.MyApp;

public class MainActivity extends BaseActivity implements View.OnClickListener, BillingReceiver.Listener {

    public ImageButton settingsButton;
    public Button categoryButton;
    public Button todayButton;
    public Button configureButton;

    public BaseFragment currentFragment;
    public BillingReceiver receiver;

    public BillingProcessor billingProcessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Init default pref
        if (!MyApp.getInstance().getPreferences().getBoolean("pref_init_today", false)) {
            // Runs once per install. The flag is only written after every step below, so an
            // interrupted run repeats on the next launch.
            SayingsDatabase database = new SayingsDatabase(getApplicationContext());
            ArrayList<Paragraph> paragraphs = new ArrayList<>();

            String query = String.format("SELECT id FROM %s", "paragraphs");
            SQLiteDatabase db = database.getWritableDatabase();
            // Only ids are read, and each becomes a Paragraph holding just its id.
            Cursor cursor =  db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Paragraph paragraph = new Paragraph();
                    paragraph.paragraphId = cursor.getInt(cursor.getColumnIndex("id"));
                    paragraphs.add(paragraph);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // The paragraph count is taken before the loop below empties the list.
            int maxToday = paragraphs.size();

            // commit() writes synchronously, so the count is stored before the shuffle begins.
            MyApp.getInstance().getPreferences().edit()
                    .putInt("pref_max_today", maxToday)
                    .commit();

            // Draws a random remaining paragraph, gives it the next index and removes it, so each
            // row gets a distinct today value from 0 to count-1. With ids 5, 8, 9 and draws 1, 0,
            // 0: id 8 gets 0, id 5 gets 1, id 9 gets 2.
            int index = 0;
            while (paragraphs.size() > 0) {
                int r = new Random().nextInt(paragraphs.size());

                ContentValues cv = new ContentValues();
                cv.put("today", index++);
                // Each update targets one row by id, passed as a bound argument.
                db.update("paragraphs", cv, "id = ?", new String[]{String.valueOf(paragraphs.get(r).paragraphId)});

                paragraphs.remove(r);
            }

            db.close();

            // The install time is stored as milliseconds since the epoch.
            long today = new Date().getTime();
            MyApp.getInstance().getPreferences().edit()
                    .putLong("pref_day_install", today)
                    .commit();

            MyApp.getInstance().getPreferences().edit()
                    .putBoolean("pref_init_today", true)
                    .commit();
        }

        // Bind views
        settingsButton = findViewById(R.id.IbSettings);
        categoryButton = findViewById(R.id.BtnCategory);
        todayButton = findViewById(R.id.BtnToday);
        configureButton = findViewById(R.id.BtnConfigure);

        settingsButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        configureButton.setOnClickListener(this);

        // Initialize with CategoryFragment
        CategoryFragment categoryFragment = new CategoryFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, categoryFragment);
        fragmentTransaction.commit();

        // currentFragment must be assigned with every replace, since onClick compares its type and
        // onResume refreshes it.
        currentFragment = categoryFragment;

        // Initialize BillingProcessor
        String iabKey = AppResources.instance.getString(R.string.iab_key);
        // The key comes from a string resource. onBillingReady, the BillingReceiver.Listener
        // callback, starts the inventory query.
        billingProcessor = new BillingProcessor(this, iabKey);

        billingProcessor.enableLogging(true);

        billingProcessor.setBillingListener(new MainBillingListener(this));
    }

    /**
     * Refreshes the shown fragment each time the activity returns to the foreground, for example
     * after adsRemoved changed in SettingsActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (currentFragment != null) {
            currentFragment.refresh();
        }
    }

    /**
     * A null processor means onDestroy has already released it, so only the fragment is refreshed.
     * On a failed query adsRemoved keeps its previous value. On success it becomes true only if a
     * remove_ads purchase is present.
     */
    public BillingProcessor.InventoryListener inventoryListener = new BillingProcessor.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (billingProcessor == null) {
                if (currentFragment != null) {
                    currentFragment.refresh();
                }
                return;
            }

            if (!result.isFailure()) {
                Purchase removeAdsPremium = inventory.purchases.get("remove_ads");
                MyApp.getInstance().adsRemoved = removeAdsPremium != null && handlePurchase(removeAdsPremium);
            }

            if (currentFragment != null) {
                currentFragment.refresh();
            }
        }
    };

    /**
     * Returns true for every purchase, so adsRemoved depends only on whether a remove_ads entry
     * exists.
     */
    public final boolean handlePurchase(Purchase purchase) {
        String orderId = purchase.orderId;

        return true;
    }

    @Override
    public void onBillingReady() {
        try {
            // A BillingException from the query is ignored, which leaves adsRemoved unchanged.
            billingProcessor.queryInventory(inventoryListener);
        } catch (BillingProcessor.BillingException e) {  }
    }

    /**
     * Clears the highlight from all three tabs so the caller can mark only the selected one.
     */
    public final void styleMenuButtons() {
        categoryButton.setBackgroundResource(R.drawable.menu_transparent_back);
        todayButton.setBackgroundResource(R.drawable.menu_transparent_back);
        configureButton.setBackgroundResource(R.drawable.menu_transparent_back);
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction fragmentTransaction;
        if (view.equals(settingsButton)) {
            MyApp.getInstance().playClickSound();
            MyApp.getInstance().maybeShowInterstitial();
            // Settings runs as a separate activity while the current fragment stays in place.
            // onResume refreshes that fragment on return.
            Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(settingsIntent);
        } else if (view.equals(categoryButton)) {
            // Tapping the tab already shown returns early, with no sound, interstitial or new
            // fragment.
            if (currentFragment instanceof CategoryFragment) return;

            MyApp.getInstance().playClickSound();
            MyApp.getInstance().maybeShowInterstitial();
            styleMenuButtons();
            categoryButton.setBackgroundResource(R.drawable.menu_selected_back);
            BaseFragment categoryFragment = new CategoryFragment();

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_content, categoryFragment);
            fragmentTransaction.commit();

            currentFragment = categoryFragment;
        } else if (view.equals(todayButton)) {
            if (currentFragment instanceof TodayFragment) return;

            MyApp.getInstance().playClickSound();
            MyApp.getInstance().maybeShowInterstitial();
            styleMenuButtons();
            todayButton.setBackgroundResource(R.drawable.menu_selected_back);
            BaseFragment todayFragment = new TodayFragment();

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_content, todayFragment);
            fragmentTransaction.commit();

            currentFragment = todayFragment;
        } else if (view.equals(configureButton)) {
            if (currentFragment instanceof ConfigureFragment) return;

            MyApp.getInstance().playClickSound();
            MyApp.getInstance().maybeShowInterstitial();
            styleMenuButtons();
            configureButton.setBackgroundResource(R.drawable.menu_selected_back);
            BaseFragment configureFragment = new ConfigureFragment();

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_content, configureFragment);
            fragmentTransaction.commit();

            currentFragment = configureFragment;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered only when one has been assigned.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        if (billingProcessor != null) {
            billingProcessor.release();
            // Nulling the field lets a late inventory callback see that billing has been released.
            billingProcessor = null;
        }
    }

    /**
     * Static entry point that refreshes whichever fragment is current, if any.
     */
    public static void refreshFragment(MainActivity activity) {
        if (activity.currentFragment != null) {
            activity.currentFragment.refresh();
        }
    }
}
