/*
 * Shares a related item when clicked, reading the activity's title and model at click time so the
 * current item is sent.
 */
package com.calvotro.idaily;

import android.view.View;

import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.idaily.ui.activity.RelatedListActivity;

/**
 * The related list's share button: shares the item's title and link.
 */
public class RelatedShareClickListener implements View.OnClickListener {
    public final RelatedListActivity activity;

    public RelatedShareClickListener(RelatedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The shared body is the title, a space, then the model's share link.
        CSShareHelper.shareText(activity, activity.title,
                activity.title + " " + activity.model.getLink_share(), activity.title);
    }
}
