/*
 * Robolectric tests of the settings screen, opened through MainActivity's settings button. They
 * check the labels of the four rows, the screen or intent each row starts, the back button and
 * that Remove Adverts leaves the banner showing. Each tap is followed by reading the next started
 * activity or intent, so the order of taps matters.
 */
package net.obtetro.setupbixby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import net.obtetro.setupbixby.activity.ConfigureActivity;
import net.obtetro.setupbixby.activity.MainActivity;
import net.obtetro.setupbixby.activity.SettingsActivity;

import org.junit.Test;

public class SettingsActivityTest extends AppRun {

    private SettingsActivity openSettings() {
        MainActivity main = launch();
        tap(main.findViewById(R.id.IbSettings));
        return next(main, SettingsActivity.class);
    }

    @Test
    public void eachSettingsRowDoesItsOwnThing() {
        SettingsActivity settings = openSettings();
        RecyclerView rows = settings.findViewById(R.id.RvMain);
        assertEquals(Arrays.asList("Configure", "Remove Adverts", "Share this App", "Review this App"), texts(rows, R.id.TvName));

        // Row 0 opens the configuration tutorial, titled "Bixby Setup".
        tap(row(rows, 0));
        ConfigureActivity tutorial = next(settings, ConfigureActivity.class);
        assertEquals("Bixby Setup", ((TextView) tutorial.findViewById(R.id.TvTitle)).getText().toString());

        tap(row(rows, 2));
        // The started intent holds the share intent under EXTRA_INTENT, the way a chooser wraps
        // its target.
        Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text ends with this app's store details path.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=net.obtetro.setupbixby"));

        tap(row(rows, 3));
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Row 3 opens the store page for this package through a market URI.
        assertEquals("market://details?id=net.obtetro.setupbixby", store.getDataString());

        tap(settings.findViewById(R.id.IbBack));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void removeAdvertsComesBackNotBoughtAndTheBannerStays() {
        SettingsActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.RlAd).getVisibility());

        tap(row(settings.findViewById(R.id.RvMain), 1));

        // With no purchase made, the adsRemoved flag stays false and the ad container keeps its
        // visibility.
        assertFalse(app.adsRemoved);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.RlAd).getVisibility());
    }
}
