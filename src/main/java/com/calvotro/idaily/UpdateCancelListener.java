/*
 * Click handler for the update dialog's cancel button that only dismisses the dialog, whatever
 * button index it receives in which.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.content.DialogInterface;

import com.calvotro.clover_app.models.UpdateInfoModel;

/** The update dialog's cancel button: closes it; the next check offers the version again. */
public class UpdateCancelListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final UpdateInfoModel model;

    public UpdateCancelListener(Activity activity, UpdateInfoModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
