/*
 * Re-runs the paragraph search on every edit of the activity's search field. It reloads the list
 * from SayingsDatabase for the activity's current category and the trimmed query.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.database.SayingsDatabase;

import net.obtetro.setupbixby.activity.ListParagraphActivity;

public class ParagraphTextWatcher implements TextWatcher {
    private final ListParagraphActivity activity;

    public ParagraphTextWatcher(ListParagraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This only ever shows the clear button. Input made only of spaces, such as "   ", trims
        // to empty and does not show it.
        if (activity.searchInput.getText().toString().trim().length() > 0)
            activity.clearButton.setVisibility(View.VISIBLE);

        // The new list replaces the adapter's list, and notifyDataSetChanged redraws every row.
        // Any other code still holding the old list does not see the change.
        activity.adapter.paragraphs = new SayingsDatabase(activity.getApplicationContext()).loadParagraphs(activity.categoryId, activity.searchInput.getText().toString().trim());
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
