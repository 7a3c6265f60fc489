/*
 * Turns a tap on a row of the settings list into an action, picked by the row's adapter position.
 * Every tap first plays the click sound. Position 0 opens the tutorial screen with extra 0,
 * position 1 hands the remove-ads purchase to the settings activity, position 2 shares the app's
 * store link as plain text through a chooser, and position 3 opens the app's store page. Any other
 * position only plays the sound, so the cases must follow the order of the list's rows.
 */
package app.core.module.listener;

import android.content.Intent;
import android.net.Uri;

import app.adapter.ConfigureAdapter.ConfigureHolder;
import app.adapter.ConfigureAdapter.ConfigureHolder.ConfigureListener;

import net.obtetro.setupbixby.activity.ConfigureActivity;
import net.obtetro.setupbixby.activity.SettingsActivity;
import net.obtetro.setupbixby.global.MyApp;

/**
 * Handles the rows of the settings list, in the order of MyApp.menuItems.
 */
public class ConfigureClickListener implements ConfigureListener {
    private final SettingsActivity activity;

    public ConfigureClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ConfigureHolder holder) {
        MyApp.getInstance().playClickSound();

        // The adapter position is read at tap time, so the action follows the row that is shown
        // now, not the row the holder was bound to first.
        switch (holder.getAdapterPosition()) {
            case 0: // Configure: the first tutorial
                Intent configureIntent = new Intent(activity, ConfigureActivity.class);
                configureIntent.putExtra("extra_configure", 0);
                activity.startActivity(configureIntent);
                break;
            case 1: // Remove Adverts
                activity.launchRemoveAdsPurchase();
                break;
            case 2: // Share this App
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                // The chooser's title is empty, so the system's default chooser heading is shown.
                activity.startActivity(Intent.createChooser(share, ""));
                break;
            case 3: // Review this App
                // The market scheme needs an app that handles store links.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                break;
        }
    }
}
