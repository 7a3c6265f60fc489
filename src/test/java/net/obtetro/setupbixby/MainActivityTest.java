/*
 * Tests the main screen. It covers the numbering of paragraphs on first start, the category grid,
 * search over all categories, the day's saying, the tutorial list and the banner with and without
 * the remove-ads purchase. Each test launches MainActivity through AppRun and checks the UI, the
 * preferences and the database. Billing state is recorded in BillingService before launch, so the
 * startup inventory query finds it.
 */
package net.obtetro.setupbixby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.adapter.ParagraphAdapter;
import app.database.SayingsDatabase;
import app.ui.fragment.CategoryFragment;

import com.android.vending.billing.BillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obtetro.setupbixby.activity.ConfigureActivity;
import net.obtetro.setupbixby.activity.ListParagraphActivity;
import net.obtetro.setupbixby.activity.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppRun {

    @Test
    public void firstStartNumbersEveryParagraphForTheDayAndShowsTheCategoryTab() {
        // Taken before launch, so the stored install time can be checked against it.
        long before = System.currentTimeMillis();
        MainActivity main = launch();

        SharedPreferences preferences = app.getPreferences();
        assertTrue(preferences.getBoolean("pref_init_today", false));
        // Sorted by number, the first 614 values are exactly 0 to 613, so each number is given
        // once.
        assertEquals(614, preferences.getInt("pref_max_today", 0));
        assertTrue(preferences.getLong("pref_day_install", 0) >= before);
        List<String> numbers = column("SELECT today FROM paragraphs ORDER BY today");
        for (int i = 0; i < 614; i++) {
            assertEquals(String.valueOf(i), numbers.get(i));
        }
        assertTrue(main.currentFragment instanceof CategoryFragment);
        assertEquals(5, app.pages.size());
        assertEquals(4, app.menuItems.size());
    }

    @Test
    public void laterStartsKeepTheNumbering() {
        launch();
        List<String> numbers = column("SELECT today FROM paragraphs ORDER BY id");
        long installed = app.getPreferences().getLong("pref_day_install", 0);

        // A second launch in the same test must not renumber the paragraphs or reset the install
        // time.
        launch();

        assertEquals(numbers, column("SELECT today FROM paragraphs ORDER BY id"));
        assertEquals(installed, app.getPreferences().getLong("pref_day_install", 0));
    }

    @Test
    public void gridShowsOwnSayingsAndFavoritesThenTheCategoriesInOrderWithIcons() {
        RecyclerView grid = launch().findViewById(R.id.RvMain);

        // Two columns of tiles.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> names = texts(grid, R.id.TvName);
        assertEquals(36, names.size());
        // The own-sayings and Favorites tiles come first, then the categories.
        assertEquals(Arrays.asList("Your sayings", "Favorites", "Popular", "Basic", "Translate", "Calls & Messaging"), names.subList(0, 6));
        assertEquals("Super Heroes", names.get(35));
        for (int i = 0; i < names.size(); i++) {
            // The tile's name is the failure message, so a missing icon names its tile.
            assertTrue(names.get(i), ((ImageView) row(grid, i).findViewById(R.id.IvImage)).getDrawable() != null);
        }
    }

    @Test
    public void searchListsMatchingSayingsOfAllCategoriesAndClearingBringsTheGridBack() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.RvMain);
        EditText search = main.findViewById(R.id.EtSearch);
        View clear = main.findViewById(R.id.IbClear);

        // The search spans every category: two rows match, and the grid turns into a one-column
        // list backed by ParagraphAdapter.
        search.setText("long until CHRISTMAS");
        idle();

        assertTrue(list.getAdapter() instanceof ParagraphAdapter);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("how long until Christmas?", "how long until Christmas?"), texts(list, R.id.TvText));
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Clearing puts back the category adapter and the two columns.
        tap(clear);
        assertTrue(list.getAdapter() instanceof CategoryAdapter);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        search.setText("play");
        // A query of only spaces counts as empty and brings the grid back.
        search.setText("   ");
        idle();
        assertTrue(list.getAdapter() instanceof CategoryAdapter);
    }

    @Test
    public void searchRowsStarShareAndSpeak() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.RvMain);
        ((EditText) main.findViewById(R.id.EtSearch)).setText("open the pod bay doors");
        idle();
        View row = row(list, 0);
        // The paragraph's id is read from the adapter so that its saved flag can be checked in the
        // database.
        String id = String.valueOf(((ParagraphAdapter) list.getAdapter()).paragraphs.get(0).paragraphId);

        tap(row.findViewById(R.id.IbSaved));
        assertEquals(Arrays.asList("1"), column("SELECT saved FROM paragraphs WHERE id = ?", id));
        assertEquals(R.drawable.star_selected, shadowOf(((ImageView) row.findViewById(R.id.IbSaved)).getDrawable()).getCreatedFromResId());
        tap(row.findViewById(R.id.IbSaved));
        assertEquals(Arrays.asList("0"), column("SELECT saved FROM paragraphs WHERE id = ?", id));

        tap(row.findViewById(R.id.IbGo));
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi Bixby, open the pod bay doors", send.getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the row speaks it, with two spaces after the prefix's comma.
        tap(row);
        assertEquals("Hi Bixby,  open the pod bay doors", spoken());
    }

    @Test
    public void todayShowsTheSayingNumberedByDaysSinceInstallAndReadsIt() {
        MainActivity main = launch();
        // The install time is set 619 days and an hour back, and the saying numbered 5 is
        // expected: 619 less the 614 numbers of the first start. The extra hour keeps the elapsed
        // time past 619 whole days.
        app.getPreferences().edit().putLong("pref_day_install", System.currentTimeMillis() - 619 * 86400000L - 3600000L).commit();

        tap(main.findViewById(R.id.BtnToday));

        String text = ((TextView) main.findViewById(R.id.TvText)).getText().toString();
        assertEquals(column("SELECT text FROM paragraphs WHERE today = 5"), Arrays.asList(text));
        tap(main.findViewById(R.id.IbSound));
        assertEquals("Hi Bixby,  " + text, spoken());

        // A day whose number matches no row shows no saying instead of crashing.
        new SayingsDatabase(app).getWritableDatabase().execSQL("UPDATE paragraphs SET today = NULL WHERE today = ?", new Object[]{5});
        // Switching tabs and back reads the day's saying again; with no row numbered 5 the text
        // stays empty.
        tap(main.findViewById(R.id.BtnCategory));
        tap(main.findViewById(R.id.BtnToday));
        assertEquals("", ((TextView) main.findViewById(R.id.TvText)).getText().toString());
    }

    @Test
    public void eachTutorialRowOpensItsOwnStepsFormatted() {
        MainActivity main = launch();
        // The configure tab fills the same list with the five tutorial titles.
        tap(main.findViewById(R.id.BtnConfigure));
        RecyclerView list = main.findViewById(R.id.RvMain);
        List<String> titles = texts(list, R.id.TvName);
        assertEquals(Arrays.asList("Bixby Setup", "Bixby Voice", "Bixby Vision Setup", "Bixby Vision", "Bixby Settings"), titles);

        List<Integer> steps = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            tap(row(list, i));
            // Each row must start a ConfigureActivity whose title is that row's title.
            ConfigureActivity tutorial = next(main, ConfigureActivity.class);
            assertEquals(titles.get(i), ((TextView) tutorial.findViewById(R.id.TvTitle)).getText().toString());
            steps.add(((RecyclerView) tutorial.findViewById(R.id.RvMain)).getAdapter().getItemCount());
            if (i == 1) {
                CharSequence step = ((TextView) row(tutorial.findViewById(R.id.RvMain), 0).findViewById(R.id.TvContent)).getText();
                assertFalse(step.toString().contains("<b>"));
                // In the second tutorial's first step the bold markup is turned into exactly one
                // style span, not shown as tags.
                assertEquals(1, ((Spanned) step).getSpans(0, step.length(), StyleSpan.class).length);
            }
        }
        // The number of steps in each tutorial, in row order.
        assertEquals(Arrays.asList(16, 3, 4, 3, 2), steps);
    }

    @Test
    public void bannerShowsWhileUnpaid() {
        MainActivity main = launch();

        // With no purchase recorded, adsRemoved stays false and the banners show on both screens.
        assertFalse(app.adsRemoved);
        assertEquals(View.VISIBLE, main.findViewById(R.id.RlAd).getVisibility());
        ListParagraphActivity list = openCategory(main, 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.RlAd).getVisibility());
    }

    @Test
    public void ownedRemoveAdsHidesTheBannersAfterTheInventoryQuery() {
        // Recorded before launch, so the inventory query made at startup finds the sku; launch's
        // idle delivers its result.
        BillingService.recordPurchase(app, "remove_ads", "order-1");
        MainActivity main = launch();

        assertTrue(app.adsRemoved);
        assertEquals(View.GONE, main.findViewById(R.id.RlAd).getVisibility());
        // Switching tabs and opening a new list both keep the banner hidden.
        tap(main.findViewById(R.id.BtnToday));
        assertEquals(View.GONE, main.findViewById(R.id.RlAd).getVisibility());
        tap(main.findViewById(R.id.BtnCategory));
        assertEquals(View.GONE, openCategory(main, 2).findViewById(R.id.RlAd).getVisibility());
    }
}
