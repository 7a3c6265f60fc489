/*
 * Shows one entry of the app-wide pages list as a title plus a single-column list of its steps,
 * chosen by the integer extra extra_configure. The only interaction is the back button, which
 * plays the click sound and closes the screen. The ad banner follows the app-wide adsRemoved flag
 * on create and on every resume.
 */
package net.obtetro.setupbixby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.android.base.activity.BaseActivity;

import app.adapter.StepAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.global.MyApp;

public class ConfigureActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton backButton;
    public TextView titleView;
    public RecyclerView paragraphList;
    public StepAdapter adapter;
    public AdView adView;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure);

        // Bind views
        backButton = findViewById(R.id.IbBack);
        titleView = findViewById(R.id.TvTitle);
        paragraphList = findViewById(R.id.RvMain);
        adView = findViewById(R.id.AdViewMain);
        adContainer = findViewById(R.id.RlAd);

        // Get passed intent
        Intent intent = getIntent();
        // A missing extra defaults to 0, so the first page is shown. The value must be a valid
        // index into pages, or the get calls below throw.
        int extra = intent.getIntExtra("extra_configure", 0);

        titleView.setText(MyApp.getInstance().pages.get(extra).title);

        // Prepare adapter
        adapter = new StepAdapter(MyApp.getInstance().pages.get(extra).steps);

        // Define paragraph list
        paragraphList.setHasFixedSize(true);
        // A span count of 1 makes the grid a plain vertical list.
        paragraphList.setLayoutManager(new GridLayoutManager(this, 1));
        // No click listener is set on this adapter, so the steps are display-only.
        paragraphList.setAdapter(adapter);

        // Set click events
        backButton.setOnClickListener(this);

        // Fill ads
        refreshAd();
    }

    /**
     * Sets the banner size before loading. An exception from sizing is swallowed, and the request
     * is still sent.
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
    public void onResume() {
        super.onResume();

        refreshAd();
    }
}
