package app.core.module.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.obtetro.setupbixby.activity.ListParagraphActivity;
import net.obtetro.setupbixby.global.MyApp;

/**
 * Positive button of the review dialog: remembers the answer, so the dialog is not asked again,
 * and opens the app's store page.
 */
public class ReviewOkListener implements DialogInterface.OnClickListener {
    private final ListParagraphActivity activity;

    public ReviewOkListener(ListParagraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyApp.getInstance().getPreferences().edit()
                .putBoolean("pref_reviewed", true)
                .commit();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
