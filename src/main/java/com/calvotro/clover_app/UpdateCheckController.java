/*
 * Turns a fetched update info and the running version code into one of three outcomes for a single
 * listener. Beyond the constructor arguments it keeps only that listener, so
 * setOnUpdateCheckListener must be called before checkUpdate or nothing is reported.
 */
package com.calvotro.clover_app;

import android.content.Context;

import com.calvotro.clover_app.models.UpdateInfoModel;

/**
 * Compares the server's version with the app's: a newer one is reported with its info; none, only
 * when the user asked (isMustShow); no info at all is a failed check.
 */
public class UpdateCheckController {

    public interface OnUpdateCheckListener {
        void OnUpdate(boolean isSuccess, UpdateInfoModel updateInfoModel);
    }

    private final UpdateInfoModel model;
    private final int version;
    private final boolean isMustShow;
    private OnUpdateCheckListener listener;

    public UpdateCheckController(Context context, UpdateInfoModel model, int version, boolean isMustShow) {
        this.model = model;
        this.version = version;
        this.isMustShow = isMustShow;
    }

    public void setOnUpdateCheckListener(OnUpdateCheckListener listener) {
        this.listener = listener;
    }

    public void checkUpdate() {
        // With no listener the check is simply dropped, not queued for later.
        if (listener == null) {
            return;
        }
        if (model == null) {
            listener.OnUpdate(false, null);
        } else if (model.getVersion() > version) {
            listener.OnUpdate(true, model);
        } else if (isMustShow) {
            listener.OnUpdate(true, null);
        }
    }
}
