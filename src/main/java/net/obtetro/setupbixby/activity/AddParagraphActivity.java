/*
 * Lets the user type a new paragraph and store it as a row in the paragraphs table under category
 * 1000. Tapping save trims the text, inserts it, reports RESULT_OK to the caller and closes the
 * screen, while back closes it without a result. An ad banner is shown or hidden on create and on
 * every resume, following the app-wide adsRemoved flag.
 */
package net.obtetro.setupbixby.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.database.SayingsDatabase;

import common.android.base.activity.BaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.global.MyApp;

public class AddParagraphActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton backButton;
    public ImageButton saveButton;
    public EditText textInput;
    public AdView adView;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_paragraph);

        // Bind views
        backButton = findViewById(R.id.IbBack);
        saveButton = findViewById(R.id.IbSave);
        textInput = findViewById(R.id.EtText);
        adView = findViewById(R.id.AdViewMain);
        adContainer = findViewById(R.id.RlAd);

        // Set click events
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Fill ad
        refreshAd();
    }

    @Override
    public void onClick(View view) {
        // Back falls through to finish() below. Save reaches finish() only after a non-empty
        // insert. Any other view returns and keeps the screen open.
        if (view.equals(backButton)) {
            MyApp.getInstance().playClickSound();
        } else if (view.equals(saveButton)) {
            MyApp.getInstance().playClickSound();
            String input = textInput.getText().toString().trim();
            // Whitespace-only input such as "   " trims to an empty string, so the method returns
            // before finish() and nothing is written.
            if (input.length() <= 0) return;

            SQLiteDatabase db = new SayingsDatabase(AddParagraphActivity.this).getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("text", input);
            // Category 1000 is the one ListParagraphActivity reloads after RESULT_OK and shows
            // with add and delete controls.
            cv.put("categoryId", 1000);
            cv.put("orders", 1);
            cv.put("saved", 0);
            cv.put("today", 0);
            db.insert("paragraphs", null, cv);
            db.close();

            // Set before finish() so the caller's onActivityResult receives RESULT_OK for request
            // code 1.
            setResult(Activity.RESULT_OK);
        } else return;

        finish();
    }

    /**
     * Reads the flag on every call, so the banner hides on the next resume after ads are removed
     * elsewhere.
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
    public void onResume() {
        super.onResume();

        refreshAd();
    }
}
