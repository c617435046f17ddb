/*
 * A Serializable favourite status whose setters return this so calls chain, for example new
 * CSFavInfoModel().setFaved(true).setFavs_count_str("12"). The count is kept as the server's
 * display text and is never parsed as a number here.
 */
package com.calvotro.clover_cloud.models;

import java.io.Serializable;

/**
 * One item's favourite info from the cloud: whether the user faved it and its favourite count as
 * text. Replies arrive as a map of item token to this model.
 */
public class CSFavInfoModel implements Serializable {

    public boolean faved;
    public String favs_count_str;

    public boolean isFaved() {
        return faved;
    }

    public CSFavInfoModel setFaved(boolean faved) {
        this.faved = faved;
        return this;
    }

    public String getFavs_count_str() {
        return favs_count_str;
    }

    public CSFavInfoModel setFavs_count_str(String favs_count_str) {
        this.favs_count_str = favs_count_str;
        return this;
    }
}
