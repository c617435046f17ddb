/*
 * Dismisses the avatar dialog when its positive button is pressed and does nothing else.
 */
package com.calvotro.idaily;

import android.content.DialogInterface;

import com.calvotro.idaily.ui.activity.MoreActivity;

/** The avatar dialog's OK button: closes it. */
public class DialogPositiveListener implements DialogInterface.OnClickListener {

    public final MoreActivity activity;

    public DialogPositiveListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No choice is applied here, so pressing OK has the same effect as cancelling.
        dialog.dismiss();
    }
}
