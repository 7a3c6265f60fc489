/*
 * Tests the list of sayings that a tile of the main grid opens. It covers the order and count of
 * sayings, search and clear, starring into Favorites, sharing and speaking with the prefix, adding
 * and deleting own sayings, and the review prompt. By the title assertions, tile 0 opens own
 * sayings, tile 1 Favorites and tile 2 the first built-in category. Each step goes through
 * AppRun's tap and idle helpers, and the database is read back with column to check what a tap
 * stored.
 */
package net.obtetro.setupbixby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.obtetro.setupbixby.activity.AddParagraphActivity;
import net.obtetro.setupbixby.activity.ListParagraphActivity;
import net.obtetro.setupbixby.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListParagraphActivityTest extends AppRun {

    @Test
    public void aTileOpensItsSayingsInOrderAndBackClosesIt() {
        // Tile 2 is the first built-in category, after own sayings and Favorites.
        ListParagraphActivity list = openCategory(launch(), 2);

        assertEquals("Popular", ((TextView) list.findViewById(R.id.TvTitle)).getText().toString());
        List<String> texts = texts(list.findViewById(R.id.RvMain), R.id.TvText);
        assertEquals(26, texts.size());
        assertEquals(Arrays.asList("how long until New Year?", "how long until Christmas?", "how long until Thanks Giving?"), texts.subList(0, 3));
        // Built-in categories hide the add button; the own-sayings list shows it.
        assertEquals(View.GONE, list.findViewById(R.id.IbAdd).getVisibility());

        tap(list.findViewById(R.id.IbBack));
        // Back finishes this activity rather than starting another.
        assertTrue(list.isFinishing());
    }

    @Test
    public void searchFiltersTheCategoryAndClearRestoresIt() {
        ListParagraphActivity list = openCategory(launch(), 2);
        EditText search = list.findViewById(R.id.EtSearch);

        // Matching ignores case: the upper-case query finds the lower-case sayings, and the fourth
        // match keeps its later place in the category's order.
        search.setText("HOW LONG");
        // Lets posted filter work finish before the rows are read.
        idle();
        assertEquals(Arrays.asList("how long until New Year?", "how long until Christmas?", "how long until Thanks Giving?", "how long until Easter?"),
                texts(list.findViewById(R.id.RvMain), R.id.TvText));
        assertEquals(View.VISIBLE, list.findViewById(R.id.IbClear).getVisibility());

        tap(list.findViewById(R.id.IbClear));
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.IbClear).getVisibility());
        // Clearing brings back all 26 sayings, not just the last matches.
        assertEquals(26, ((RecyclerView) list.findViewById(R.id.RvMain)).getAdapter().getItemCount());
    }

    @Test
    public void theStarSavesTheSayingAndItShowsUnderFavorites() {
        MainActivity main = launch();
        ListParagraphActivity list = openCategory(main, 2);
        ImageView star = row(list.findViewById(R.id.RvMain), 0).findViewById(R.id.IbSaved);

        tap(star);

        // The star's image switches to the selected drawable at once, without reopening the list.
        assertEquals(R.drawable.star_selected, shadowOf(star.getDrawable()).getCreatedFromResId());
        // The star writes saved = 1 to the row the test checks by its id; column returns the flag
        // as text.
        assertEquals(Arrays.asList("1"), column("SELECT saved FROM paragraphs WHERE id = 23"));
        // A newly opened Favorites list reads the stored flag and shows only the starred saying.
        ListParagraphActivity favorites = openCategory(main, 1);
        assertEquals("Favorites", ((TextView) favorites.findViewById(R.id.TvTitle)).getText().toString());
        RecyclerView saved = favorites.findViewById(R.id.RvMain);
        assertEquals(Arrays.asList("how long until New Year?"), texts(saved, R.id.TvText));

        // Unstarring from the Favorites list writes 0; the open list is not rechecked, but a newly
        // opened Favorites list is empty.
        tap(row(saved, 0).findViewById(R.id.IbSaved));
        assertEquals(Arrays.asList("0"), column("SELECT saved FROM paragraphs WHERE id = 23"));
        assertEquals(0, openCategory(main, 1).adapter.getItemCount());
    }

    @Test
    public void shareOpensATextChooserWithThePrefixAndTheSaying() {
        ListParagraphActivity list = openCategory(launch(), 2);

        // IbGo is the share button of a row.
        tap(row(list.findViewById(R.id.RvMain), 0).findViewById(R.id.IbGo));

        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as EXTRA_INTENT; the shared text is the prefix, a
        // comma, one space and the saying.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Hi Bixby, how long until New Year?", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRowTapSpeaksThePrefixAndTheSayingInTheAppsLanguage() {
        ListParagraphActivity list = openCategory(launch(), 2);
        // The shadow engine does not call onInit by itself, so the test reports success by hand
        // before the activity speaks.
        shadowOf(list.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // A tap on the row itself, not one of its buttons, speaks the row's saying.
        tap(row(list.findViewById(R.id.RvMain), 1));

        assertEquals(new Locale("en"), shadowOf(list.textToSpeech).getCurrentLanguage());
        // The spoken text has two spaces after the comma, unlike the one space of the shared text.
        assertEquals("Hi Bixby,  how long until Christmas?", shadowOf(list.textToSpeech).getLastSpokenText());
    }

    @Test
    public void ownSayingsAreAddedUnlessEmpty() {
        ListParagraphActivity list = openCategory(launch(), 0);
        assertEquals("Your sayings", ((TextView) list.findViewById(R.id.TvTitle)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.IbAdd).getVisibility());

        // A text of only spaces is not saved, and the add screen stays open.
        AddParagraphActivity empty = add(list, "   ");
        assertFalse(empty.isFinishing());
        AddParagraphActivity add = add(list, " turn on the lights ");

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Saving trims the spaces around the text, so the stored saying has none.
        assertEquals(Arrays.asList("turn on the lights"), column("SELECT text FROM paragraphs WHERE categoryId = 1000"));
        // The open list reloads only when it gets the result; the test delivers RESULT_OK by hand
        // because the add activity was built on its own.
        shadowOf(list).receiveResult(new Intent(list, AddParagraphActivity.class), Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("turn on the lights"), texts(list.findViewById(R.id.RvMain), R.id.TvText));
    }

    @Test
    public void deletingAnOwnSayingAsksThenRemovesIt() {
        MainActivity main = launch();
        // Adds through one list, then opens a new list that loads the stored saying from the
        // database.
        add(openCategory(main, 0), "call mum");
        ListParagraphActivity list = openCategory(main, 0);
        View delete = row(list.findViewById(R.id.RvMain), 0).findViewById(R.id.IbDel);
        assertEquals(View.VISIBLE, delete.getVisibility());

        tap(delete);
        // The negative button keeps the saying; the positive one below removes it from the adapter
        // and the database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, list.adapter.getItemCount());

        tap(delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.adapter.getItemCount());
        assertTrue(column("SELECT text FROM paragraphs WHERE categoryId = 1000").isEmpty());
    }

    @Test
    public void reviewPromptCancelClosesAndOkRemembersAndOpensTheStorePage() {
        // Built by hand from the intent the tile started, so the test keeps the controller and can
        // cycle the list's lifecycle.
        ActivityController<ListParagraphActivity> controller = Robolectric.buildActivity(ListParagraphActivity.class,
                shadowOf(tapTile(launch(), 2)).getNextStartedActivity()).setup();

        AlertDialog prompt = reviewPrompt(controller);
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        // Cancel only closes the prompt and stores no answer, so the prompt can come again.
        assertFalse(app.getPreferences().getBoolean("pref_reviewed", false));

        reviewPrompt(controller).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK stores the answer and opens the store page of this package.
        assertTrue(app.getPreferences().getBoolean("pref_reviewed", false));
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=net.obtetro.setupbixby", store.getDataString());

        ShadowAlertDialog.reset();
        // After OK, if the prompt still came at one in four per return, the chance of 40 returns
        // with none would be (3/4)^40, about 1 in 100000.
        for (int i = 0; i < 40; i++) {
            controller.pause().stop().restart().start().resume();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private MainActivity tapTile(MainActivity main, int position) {
        // Taps without building the started activity, so the caller builds it under its own
        // controller.
        tap(row(main.findViewById(R.id.RvMain), position));
        return main;
    }

    /** Leaves the list and comes back until the review prompt shows (1 in 4 each time). */
    private static AlertDialog reviewPrompt(ActivityController<ListParagraphActivity> controller) {
        // 200 returns at one in four each leave a chance of about (3/4)^200, near 1e-25, that the
        // prompt never shows.
        for (int i = 0; i < 200; i++) {
            // Reset on every pass, so a dialog from an earlier pass is not taken for a new one.
            ShadowAlertDialog.reset();
            controller.pause().stop().restart().start().resume();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                assertEquals("Review this app", shadowOf(dialog).getTitle().toString());
                return dialog;
            }
        }
        throw new AssertionError("the review prompt never showed");
    }

    private AddParagraphActivity add(ListParagraphActivity list, String text) {
        tap(list.findViewById(R.id.IbAdd));
        // The add button must start its screen for a result; null means it was started some other
        // way or not at all.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertNotNull(request);
        AddParagraphActivity add = Robolectric.buildActivity(AddParagraphActivity.class, request.intent).setup().get();
        ((EditText) add.findViewById(R.id.EtText)).setText(text);
        // Returns the add screen so callers can check whether saving finished it.
        tap(add.findViewById(R.id.IbSave));
        return add;
    }
}
