/*
 * Lists the paragraphs of one category, passed in as a serialized Category extra, with a search
 * field, text-to-speech and an ad banner. Paragraphs come from SayingsDatabase through a
 * ParagraphAdapter. Item actions and search-text changes are handled by listener objects that are
 * given this activity. Category 1000 shows the add and delete controls, and opening
 * AddParagraphActivity with request code 1 leads to a reload when that screen returns RESULT_OK.
 * The speech engine is created in onCreate, gets its language in onInit and is shut down in
 * onDestroy.
 */
package net.obtetro.setupbixby.activity;

import shared.app.core.base.AppResources;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.Category;
import app.database.SayingsDatabase;

import common.android.base.activity.BaseActivity;

import app.listener.ParagraphActionListener;
import app.listener.ParagraphTextWatcher;
import app.core.module.listener.ReviewOkListener;
import app.listener.DismissClickListener;
import app.adapter.ParagraphAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;
import java.util.Random;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.global.MyApp;

public class ListParagraphActivity extends BaseActivity implements View.OnClickListener,
                                                                TextToSpeech.OnInitListener {

    public int categoryId = 0;
    public ImageButton backButton;
    public TextView titleView;
    public ImageButton addButton;
    public RecyclerView paragraphList;
    public ParagraphAdapter adapter;
    public RelativeLayout adContainer;
    public AdView adView;
    public AppCompatEditText searchInput;
    public ImageButton clearButton;

    public TextToSpeech textToSpeech;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_paragraph);

        // Bind views
        backButton = findViewById(R.id.IbBack);
        titleView = findViewById(R.id.TvTitle);
        addButton = findViewById(R.id.IbAdd);
        paragraphList = findViewById(R.id.RvMain);
        adView = findViewById(R.id.AdViewMain);
        adContainer = findViewById(R.id.RlAd);
        searchInput = findViewById(R.id.EtSearch);
        clearButton = findViewById(R.id.IbClear);

        // Get passed intent
        Intent intent = getIntent();
        // The extra is required: if it is absent, the cast yields null and the next line throws a
        // NullPointerException.
        Category category = (Category) intent.getSerializableExtra("extra_category");

        titleView.setText(category.categoryName);
        categoryId = category.categoryId;

        // Init
        SayingsDatabase db = new SayingsDatabase(getApplicationContext());
        // An empty filter string is passed for the initial, unsearched load.
        adapter = new ParagraphAdapter(db.loadParagraphs(categoryId, ""));
        if (category.categoryId == 1000) {
            addButton.setVisibility(View.VISIBLE);
            adapter.showDeleteButton = true;
        }

        // Both listeners get this activity, whose fields are public.
        adapter.setClickListener(new ParagraphActionListener(this));
        searchInput.addTextChangedListener(new ParagraphTextWatcher(this));

        // Define paragraph list
        paragraphList.setHasFixedSize(true);
        paragraphList.setLayoutManager(new GridLayoutManager(this, 1));
        paragraphList.setAdapter(adapter);

        // Set click events
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Init TTS
        try {
            // This activity serves as both context and init listener. If construction throws,
            // textToSpeech stays null, which onDestroy checks before shutdown.
            textToSpeech = new TextToSpeech(this, this);
        } catch (Exception e) { }

        // Fill ads
        refreshAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the launch in onClick. Only category 1000 shows the add button,
        // so the list is reloaded for 1000 with an empty filter.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // AddParagraphActivity
            SayingsDatabase db = new SayingsDatabase(getApplicationContext());
            adapter.paragraphs = db.loadParagraphs(1000, "");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Show review dialog
        if (!MyApp.getInstance().getPreferences().getBoolean("pref_reviewed", false) && (new Random().nextInt(4) == 2)) {
            // Reached only while pref_reviewed is false and nextInt(4) returned 2, one of four
            // equally likely values, so about one start in four shows this dialog.
            new AlertDialog.Builder(this)
                    .setTitle(AppResources.instance.getString(R.string.dialog_review_title))
                    .setMessage(AppResources.instance.getString(R.string.dialog_review_message))
                    .setIcon(R.drawable.favorite)
                    .setPositiveButton(AppResources.instance.getString(R.string.dialog_review_ok), new ReviewOkListener(this))
                    .setNegativeButton(AppResources.instance.getString(R.string.dialog_review_cancel), new DismissClickListener(this))
                    .create()
                    .show();
        }
    }

    /**
     * Gives the banner a fresh request unless adsRemoved is set; otherwise the container is
     * removed from the layout with GONE.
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
        } else if (view.equals(addButton)) {
            MyApp.getInstance().playClickSound();
            Intent addParagraphIntent = new Intent(ListParagraphActivity.this, AddParagraphActivity.class);
            // startActivityForResult is used so that the result set by AddParagraphActivity
            // reaches onActivityResult with request code 1.
            startActivityForResult(addParagraphIntent, 1);
        } else if (view.equals(clearButton)) {
            try {
                MyApp.getInstance().playClickSound();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                // getCurrentFocus() can be null. Any exception here is caught, so the field is
                // still cleared below.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) { }

            searchInput.clearFocus();
            clearButton.setVisibility(View.GONE);
            // Setting the text to empty fires the text watcher registered in onCreate.
            searchInput.setText("");
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The language code comes from a string resource, with an empty region. setLanguage is
            // only called once the engine reports SUCCESS.
            textToSpeech.setLanguage(new Locale(AppResources.instance.getString(R.string.language), ""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update ads
        refreshAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release TTS
        if (textToSpeech != null) {
            // Releases the speech engine. This is skipped when construction failed.
            textToSpeech.shutdown();
        }
    }
}
