/*
 * Dismisses the avatar dialog when its neutral button is pressed.
 */
package com.calvotro.idaily;

import android.content.DialogInterface;

import com.calvotro.idaily.ui.activity.MoreActivity;

/** The avatar dialog's cancel button: closes it. */
public class DialogNeutralListener implements DialogInterface.OnClickListener {

    public final MoreActivity activity;

    public DialogNeutralListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button wired to this listener just closes the dialog.
        dialog.dismiss();
    }
}
