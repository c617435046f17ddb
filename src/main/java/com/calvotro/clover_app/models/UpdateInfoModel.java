/*
 * Gson fills this. A missing version key leaves 0, which is never newer than any positive app
 * version code.
 */
package com.calvotro.clover_app.models;

/** The version endpoint's reply: the newest version code and the update dialog's texts. */
public class UpdateInfoModel {
    public int version;
    public String title;
    public String desc;
    public String confirm;

    public int getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getConfirm() {
        return confirm;
    }
}
