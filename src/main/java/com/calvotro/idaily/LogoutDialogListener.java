/*
 * Click listener that opens a sign-out confirmation dialog over MoreActivity. The negative button
 * only dismisses the dialog. The positive button clears the stored cloud user preferences and the
 * auth token, marks the favorites cache invalid, removes synced news and posts a sign-out event
 * before dismissing. These are the same steps CloudUserManager.logout takes.
 */
package com.calvotro.idaily;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.clover_cloud.models.message.CSMessageUserSignOut;
import com.calvotro.idaily.models.RealmCollcetionNews;
import com.calvotro.idaily.ui.activity.MoreActivity;
import com.calvotro.idaily.ui.application.AppApplication;

public class LogoutDialogListener implements DialogInterface.OnClickListener {

  public final MoreActivity activity;

  public LogoutDialogListener(MoreActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.sp_signOutMessage);
    builder.setNegativeButton(R.string.cs_b_signout, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.setPositiveButton(R.string.cs_f_signout, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        Context context = activity;
        // The preferences are opened through the application context under the same name, so this
        // is the file that CloudUserManager.logout also clears.
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        AppApplication.authToken = null;

        FavoriteManager.getInstance(context).cacheInvalidated = true;
        RealmCollcetionNews.clearAllSyncedData();


        // Posted after all local state is cleared, so subscribers already see the signed-out
        // state.
        EventBus.getDefault().post(new CSMessageUserSignOut());

        dialog.dismiss();
      }
    });
    builder.show();
  }
}
