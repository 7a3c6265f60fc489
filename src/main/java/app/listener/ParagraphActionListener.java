/*
 * Carries out the actions of a paragraph row in ListParagraphActivity: toggling the saved flag,
 * sharing the text, deleting after confirmation, and speaking the text aloud. Each action plays
 * the app's click sound first, and saving and speaking may also show an interstitial. Saves and
 * deletes write to SayingsDatabase and then update the screen directly: the star through the
 * holder, and the list through the activity's adapter.
 */
package app.listener;

import shared.app.core.base.AppResources;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;

import app.adapter.ParagraphAdapter.ParagraphHolder;
import app.adapter.ParagraphAdapter.ParagraphHolder.ParagraphListener;
import app.data.model.Paragraph;
import app.database.SayingsDatabase;

import net.obtetro.setupbixby.R;
import net.obtetro.setupbixby.activity.ListParagraphActivity;
import net.obtetro.setupbixby.global.MyApp;

public class ParagraphActionListener implements ParagraphListener {
    private final ListParagraphActivity activity;

    public ParagraphActionListener(ListParagraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveClick(ParagraphHolder holder) {
        MyApp.getInstance().playClickSound();
        MyApp.getInstance().maybeShowInterstitial();

        Paragraph p = holder.paragraph;

        // toggle the saved flag
        p.favorite = 1 - p.favorite;

        // The flip only alternates when favorite is 0 or 1: 0 becomes 1 and 1 becomes 0. The
        // paragraph is changed in memory first, so the star and the stored value get the same
        // value.
        holder.setSavedState(p.favorite);
        SayingsDatabase db = new SayingsDatabase(activity.getApplicationContext());
        db.updateSaved(p.paragraphId, p.favorite);
    }

    @Override
    public void onGoClick(ParagraphHolder holder) {
        MyApp.getInstance().playClickSound();

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, AppResources.instance.getString(R.string.alas));
        // The share text is the alas string followed directly by the paragraph text, with no
        // space. onRowClick adds a space before speaking.
        share.putExtra(Intent.EXTRA_TEXT, AppResources.instance.getString(R.string.alas) + holder.paragraph.text);
        activity.startActivity(Intent.createChooser(share, ""));
    }

    @Override
    public void onDeleteClick(ParagraphHolder holder) {
        final Paragraph paragraph = holder.paragraph;
        // The position is taken when delete is tapped, not when the deletion is confirmed. The
        // confirm handler removes that index from the adapter's list.
        final int position = holder.getAdapterPosition();

        MyApp.getInstance().playClickSound();

        final AlertDialog deleteDialog = new AlertDialog.Builder(activity)
                .setTitle(AppResources.instance.getString(R.string.dialog_delete_yoursaying_title))
                .setMessage(AppResources.instance.getString(R.string.dialog_delete_yoursaying_message))
                .setIcon(R.drawable.delete).setPositiveButton(AppResources.instance.getString(R.string.dialog_delete_yoursaying_ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        SayingsDatabase mDatabaseHelper = new SayingsDatabase(activity.getApplicationContext());
                        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                        // Deletes the row by its id from the paragraphs table, then removes the
                        // same entry from the in-memory list so the screen matches without a
                        // reload.
                        db.delete("paragraphs", "id = ?", new String[]{String.valueOf(paragraph.paragraphId)});
                        db.close();
                        activity.adapter.paragraphs.remove(position);
                        activity.adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(AppResources.instance.getString(R.string.dialog_delete_yoursaying_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        deleteDialog.show();
    }

    @Override
    public void onRowClick(ParagraphHolder holder) {
        MyApp.getInstance().playClickSound();
        MyApp.getInstance().maybeShowInterstitial();

        try {
            // QUEUE_FLUSH drops anything still being spoken. Any exception from the speech call,
            // such as one raised when textToSpeech is not ready, is caught and ignored.
            activity.textToSpeech.speak(AppResources.instance.getString(R.string.alas) + " " + holder.paragraph.text, TextToSpeech.QUEUE_FLUSH, null);
        } catch (Exception ignored) {
        }
    }
}
