/*
 * Opens an email draft with the feedback address and subject taken from string resources.
 */
package com.calvotro.idaily;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calvotro.idaily.ui.activity.MoreActivity;

/** The More screen's feedback button: a mail to the feedback address, through the system chooser. */
public class FeedbackClickListener implements View.OnClickListener {

    public final MoreActivity activity;

    public FeedbackClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto: URI is matched only by apps that handle that scheme, and
        // the chooser, titled with more_feedback, asks every time.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.more_feedback)));
    }
}
