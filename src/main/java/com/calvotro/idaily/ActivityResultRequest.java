/*
 * Immutable holder for the intent, the launching activity and the request code of an
 * activity-result launch, each stored exactly as passed in.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.content.Intent;

public final class ActivityResultRequest extends ActivityRequest {

    public final Intent intent;
    public final Activity activity;
    public final int requestCode;

    public ActivityResultRequest(Intent intent, Activity activity, int requestCode) {
        super();
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

}
