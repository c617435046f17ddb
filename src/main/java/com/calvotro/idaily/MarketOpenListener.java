/*
 * Starts an ACTION_VIEW intent on a market details link built from the package name given at
 * construction.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calvotro.clover_app.models.UpdateInfoModel;

/** The update dialog's confirm button: the app's page in the store. */
public class MarketOpenListener implements DialogInterface.OnClickListener {

    public final UpdateInfoModel model;
    public final Activity activity;
    public final String packageName;

    public MarketOpenListener(UpdateInfoModel model, Activity activity, String packageName) {
        this.model = model;
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
