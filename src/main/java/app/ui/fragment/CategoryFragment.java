/*
 * Builds a home screen that lists categories from the database in a two-column grid and turns into
 * a one-column list of matching paragraphs while the search field holds non-blank text.
 * onCreateView reads the categories table once, prepends two fixed entries and sets up both
 * adapters; the text watcher then swaps which adapter the single RecyclerView shows. Tapping a
 * category opens ListParagraphActivity with that Category. In search mode a row can be toggled as
 * favorite, shared as plain text, or read aloud through the TextToSpeech engine created here and
 * shut down in onDestroyView. A banner ad is loaded unless ads have been removed.
 */
package app.ui.fragment;

import shared.app.core.base.AppResources;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.activity.ListParagraphActivity;
import net.obtetro.setupbixby.global.MyApp;

import app.adapter.CategoryAdapter;
import app.adapter.CategoryAdapter.CategoryHolder;
import app.adapter.ParagraphAdapter;
import app.adapter.ParagraphAdapter.ParagraphHolder;
import app.database.SayingsDatabase;
import app.data.model.Category;
import app.data.model.Paragraph;
import base.common.ui.fragment.BaseFragment;

public class CategoryFragment extends BaseFragment implements TextToSpeech.OnInitListener {

    public RecyclerView recyclerView;
    public CategoryAdapter categoryAdapter;
    public ParagraphAdapter paragraphAdapter;
    public AppCompatEditText searchField;
    public ImageButton clearButton;
    public TextToSpeech textToSpeech;

    public AdView adView;
    public RelativeLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_list_category, viewGroup, false);
        recyclerView = view.findViewById(R.id.RvMain);
        adView = view.findViewById(R.id.AdViewMain);
        adContainer = view.findViewById(R.id.RlAd);
        searchField = view.findViewById(R.id.EtSearch);
        clearButton = view.findViewById(R.id.IbClear);
        // Reads every row of the categories table sorted by its orders column, turning each into a
        // Category filled from the id, name and image columns.
        SQLiteOpenHelper database = new SayingsDatabase(getContext());
        ArrayList<Category> categories = new ArrayList<>();
        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", "categories", "orders");
        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                category.categoryId = cursor.getInt(cursor.getColumnIndex("id"));
                category.categoryName = cursor.getString(cursor.getColumnIndex("name"));
                category.imageName = cursor.getString(cursor.getColumnIndex("image"));
                categories.add(category);
            } while (cursor.moveToNext());
        }
        // The list holds only the values copied out of the cursor, so the cursor and database can
        // be closed before it is used.
        cursor.close();
        db.close();
        // Built-in entries shown before the stored categories
        categories.add(0, new Category(1000, AppResources.instance.getString(R.string.cate_yoursaying), "ic_yoursaving", 0));
        // The first add put the id-1000 entry at index 0, so this one lands at index 1, and both
        // come before every stored category in that order.
        categories.add(1, new Category(-1, AppResources.instance.getString(R.string.cate_favorite), "favorite", 0));
        categoryAdapter = new CategoryAdapter(categories);
        // Any category tap, built-in or stored, plays the click sound, may show an interstitial
        // and passes the Serializable Category under extra_category.
        categoryAdapter.clickListener = new CategoryHolder.CategoryClickListener() {
            @Override
            public void onCategoryClick(CategoryHolder holder) {
                MyApp.getInstance().playClickSound();
                MyApp.getInstance().maybeShowInterstitial();
                Intent intent = new Intent(getActivity(), ListParagraphActivity.class);
                intent.putExtra("extra_category", holder.category);
                startActivity(intent);
            }
        };
        // Starts with a null list and is attached to the RecyclerView only when a search runs,
        // which also fills its list.
        paragraphAdapter = new ParagraphAdapter(null);
        paragraphAdapter.clickListener = new ParagraphHolder.ParagraphListener() {

            @Override
            public void onSaveClick(ParagraphHolder holder) {
                MyApp.getInstance().playClickSound();
                MyApp.getInstance().maybeShowInterstitial();
                Paragraph paragraph = holder.paragraph;
                // Flips the flag between 0 and 1 (1 - 0 = 1, 1 - 1 = 0); the holder's icon and the
                // database then get the new value.
                paragraph.favorite = 1 - paragraph.favorite;
                holder.setSavedState(paragraph.favorite);
                // Stores the flipped flag under this paragraph id, so the next search shows the
                // same state.
                SayingsDatabase database = new SayingsDatabase(getActivity());
                database.updateSaved(holder.paragraph.paragraphId, holder.paragraph.favorite);
            }

            @Override
            public void onGoClick(ParagraphHolder holder) {
                MyApp.getInstance().playClickSound();
                MyApp.getInstance().maybeShowInterstitial();
                // Shares the paragraph as plain text: the alas string is the subject and also the
                // prefix of the body, and the chooser has an empty title.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, AppResources.instance.getString(R.string.alas));
                intent.putExtra(Intent.EXTRA_TEXT, AppResources.instance.getString(R.string.alas) + holder.paragraph.text);
                startActivity(Intent.createChooser(intent, ""));
            }

            @Override
            public void onRowClick(ParagraphHolder holder) {
                MyApp.getInstance().playClickSound();
                try {
                    // QUEUE_FLUSH cuts off any speech still playing; any exception, such as a null
                    // engine when its creation failed, is swallowed so a tap cannot crash the
                    // screen.
                    textToSpeech.speak(AppResources.instance.getString(R.string.alas) + " " + holder.paragraph.text, TextToSpeech.QUEUE_FLUSH, null);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onDeleteClick(ParagraphHolder holder) {

            }


        };


        // The screen starts in category mode: two columns with the category adapter.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(categoryAdapter);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-blank text switches to search mode with one column and the paragraph
                // adapter; whitespace-only text counts as empty. The query runs again on every
                // keystroke.
                if (searchField.getText().toString().trim().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                    recyclerView.setAdapter(paragraphAdapter);
                    // The result of loadParagraphs(0, trimmed text) replaces the adapter's whole
                    // list before it redraws.
                    paragraphAdapter.paragraphs = new SayingsDatabase(getActivity()).loadParagraphs(0, searchField.getText().toString().trim());
                    paragraphAdapter.notifyDataSetChanged();
                } else {
                    // Blank text restores category mode with the list built in onCreateView;
                    // categories are not read again.
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    recyclerView.setAdapter(categoryAdapter);
                    categoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyApp.getInstance().playClickSound();
                    // With no focused view getCurrentFocus returns null and the exception is
                    // ignored, so the field is still cleared below.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ignored) {
                }
                searchField.clearFocus();
                clearButton.setVisibility(View.GONE);
                // Setting empty text fires onTextChanged, which switches the grid back to
                // categories.
                searchField.setText("");
            }
        });
        try {
            // The engine starts asynchronously and reports back through onInit on this fragment,
            // which sets the language on success.
            textToSpeech = new TextToSpeech(getActivity(), this);
        } catch (Exception ignored) {

        }
        setupBanner();
        return view;
    }

    @Override
    public void setupBanner() {
        // While adsRemoved is false the banner is shown and loaded; a failure to size it is
        // ignored and the request still goes out. Otherwise its container is hidden.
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
    public void onInit(int status) {
        // The language comes from the language string resource with an empty country; on a failed
        // init no language is set.
        if (status == TextToSpeech.SUCCESS) textToSpeech.setLanguage(new Locale(AppResources.instance.getString(R.string.language), ""));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engine started in onCreateView goes with its view.
        if (textToSpeech != null) textToSpeech.shutdown();
    }
}
