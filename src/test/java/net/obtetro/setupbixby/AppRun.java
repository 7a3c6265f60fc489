/*
 * Base of the app tests under Robolectric. Before each test it gives the fake device what the app
 * needs: media info for the click sound and English text-to-speech. Its helpers drive the app as a
 * user would. Each helper that can make the app post work (launch, next, tap) idles the main
 * looper afterwards, so posted callbacks such as billing results have run before a test asserts.
 * row lays a list out at a fixed size so its rows exist, and column reads the app's database
 * directly to check what the UI stored.
 */
package net.obtetro.setupbixby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.SayingsDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.obtetro.setupbixby.activity.ListParagraphActivity;
import net.obtetro.setupbixby.activity.MainActivity;
import net.obtetro.setupbixby.global.MyApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app as a user does: launched from the manifest's launcher entry, tapped and typed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected MyApp app;

    @Before
    public void device() {
        // Robolectric creates the manifest's application class, so this is the running MyApp and
        // its preferences and lists are the app's own.
        app = (MyApp) RuntimeEnvironment.getApplication();
        // The device's part: the click sound's media and a text-to-speech engine for English.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.userinterface_6),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // Without this the shadow engine reports English as unavailable, and the speaking tests
        // expect the English locale.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
    }

    protected MainActivity launch() {
        // MainActivity gets the intent the launcher would send, with the same action and
        // categories.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return main;
    }

    /** Starts the activity that `from` last asked for, as the system does. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call takes the next intent that was started, so repeated calls see the started
        // activities in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the last started activity is of another class than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps a category tile of the main screen and returns the list it opens. */
    protected ListParagraphActivity openCategory(MainActivity main, int position) {
        tap(row(main.findViewById(R.id.RvMain), position));
        return next(main, ListParagraphActivity.class);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    protected static View row(RecyclerView list, int position) {
        // RecyclerView creates holders only for rows it has laid out; a 1080 px width and up to
        // 20000 px of height let many rows exist at once, and a position beyond that height has no
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts that the rows of a list show under the given id. */
    protected static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Lays the list out again for each row, since row measures before every lookup.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Takes the most recently created engine, so it reports what the latest screen spoke.
        return shadowOf(tts).getLastSpokenText();
    }

    protected List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        // Opens a new database helper for each query and closes the cursor when done; only the
        // first column is read, as strings, so numbers come back as text such as "1".
        try (Cursor cursor = new SayingsDatabase(app).getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}
