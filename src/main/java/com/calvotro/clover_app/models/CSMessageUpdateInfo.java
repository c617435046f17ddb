/*
 * Event wrapping an update outcome; the info constructor always means success.
 */
package com.calvotro.clover_app.models;

/** The update check's result: a newer version's info, or only whether the check succeeded. */
public class CSMessageUpdateInfo {
    public UpdateInfoModel info;
    public boolean success;

    public CSMessageUpdateInfo(UpdateInfoModel info) {
        this.info = info;
        this.success = true;
    }

    /**
     * info stays null here, so success true with no info means the app is up to date.
     */
    public CSMessageUpdateInfo(boolean success) {
        this.success = success;
    }

    public UpdateInfoModel getInfo() {
        return info;
    }

    public boolean isSuccess() {
        return success;
    }
}
