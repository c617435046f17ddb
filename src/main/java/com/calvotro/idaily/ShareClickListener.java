/*
 * Sends the app's share text through the share sheet when clicked.
 */
package com.calvotro.idaily;

import android.view.View;

import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.idaily.ui.activity.MoreActivity;

/** The More screen's share button: the app's text and store link through the share sheet. */
public class ShareClickListener implements View.OnClickListener {

    public final MoreActivity activity;

    public ShareClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The strings are resolved at click time from the activity's resources, so they follow the
        // current locale.
        CSShareHelper.shareText(activity, activity.getString(R.string.app_name),
                activity.getString(R.string.more_share_text), activity.getString(R.string.more_share));
    }
}
