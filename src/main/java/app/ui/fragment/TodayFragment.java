/*
 * Shows one paragraph for the current day and reads it aloud on request. The day index is the
 * number of whole days since the install time stored in preferences, wrapped by the stored
 * pref_max_today count. The paragraph whose today column equals that index is loaded once in
 * onCreateView. The sound button speaks the alas prefix and the shown text through a TextToSpeech
 * engine that is created in onCreateView and shut down in onDestroyView. A banner ad shows unless
 * adsRemoved is set.
 */
package app.ui.fragment;

import shared.app.core.base.AppResources;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;
import java.util.Locale;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.global.MyApp;

import app.database.SayingsDatabase;
import base.common.ui.fragment.BaseFragment;

public class TodayFragment extends BaseFragment implements View.OnClickListener, TextToSpeech.OnInitListener {

    public TextView textView;
    public ImageButton soundButton;

    public AdView adView;
    public RelativeLayout adContainer;
    public TextToSpeech textToSpeech;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_today, viewGroup, false);
        textView = view.findViewById(R.id.TvText);
        soundButton = view.findViewById(R.id.IbSound);
        adView = view.findViewById(R.id.AdViewMain);
        adContainer = view.findViewById(R.id.RlAd);
        // Example: an install 10 days and 5 hours ago with pref_max_today 7 gives 10 whole days,
        // then 10 % 7 = 3, so the row with today=3 is shown. Math.abs keeps an install time later
        // than now from giving a negative index.
        Date now = new Date();
        // A missing install time reads as 0, so the day count then starts at the epoch.
        long installTime = MyApp.getInstance().getPreferences().getLong("pref_day_install", 0);
        // Whole days since install, modulo the number of paragraphs numbered at first start
        int daysBetween = (int) (Math.abs(now.getTime() - installTime) / DateUtils.DAY_IN_MILLIS) % MyApp.getInstance().getPreferences().getInt("pref_max_today", 0);
        SayingsDatabase db = new SayingsDatabase(getActivity());
        SQLiteDatabase database = db.getReadableDatabase();
        // Selects the rows whose today column equals the day index; only the first match is read.
        Cursor cursor = database.query("paragraphs", new String[]{"id", "text", "categoryId", "saved", "orders", "today"}, "today=?", new String[]{String.valueOf(daysBetween)}, null, null, null, null);
        // With no matching row the text stays empty.
        String text = null;
        if (cursor != null && cursor.moveToFirst()) {
            text = cursor.getString(cursor.getColumnIndex("text"));
        }
        cursor.close();
        db.close();
        textView.setText(text);
        // The fragment handles the tap itself in onClick.
        soundButton.setOnClickListener(this);
        try {
            textToSpeech = new TextToSpeech(getActivity(), this);
        } catch (Exception ignored) {

        }
        setupBanner();
        return view;
    }

    @Override
    public void setupBanner() {
        if (!MyApp.getInstance().adsRemoved) {
            adContainer.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            try {
                adView.setAdSize(MyApp.getInstance().getAdSize(getActivity()));
            } catch (Exception ignored) {

            }
            adView.loadAd(adRequest);
        } else adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the sound button is handled: it speaks the alas string plus the text on screen,
        // flushing any speech already queued, and swallows any failure.
        if (view.equals(soundButton)) {
            MyApp.getInstance().playClickSound();
            MyApp.getInstance().maybeShowInterstitial();

            try {
                textToSpeech.speak(AppResources.instance.getString(R.string.alas) + " " + textView.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
            } catch (Exception ignored) {

            }
        }
    }


    @Override
    public void onInit(int status) {
        // The language comes from the language string resource with no country part; on a failed
        // init nothing is set.
        if (status == TextToSpeech.SUCCESS) textToSpeech.setLanguage(new Locale(AppResources.instance.getString(R.string.language), ""));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engine started in onCreateView goes with its view.
        if (textToSpeech != null) textToSpeech.shutdown();
    }
}
