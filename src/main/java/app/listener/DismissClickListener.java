/*
 * A dialog button handler that only dismisses the dialog that was clicked. The activity passed to
 * the constructor is not stored.
 */
package app.listener;

import android.content.DialogInterface;

import net.obtetro.setupbixby.activity.ListParagraphActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(ListParagraphActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
