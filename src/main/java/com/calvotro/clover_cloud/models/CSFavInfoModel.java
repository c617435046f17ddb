package com.calvotro.clover_cloud.models;

/** One item's favourite count (as the cloud formats it) and whether the user favourited it. */
public class CSFavInfoModel {
    public boolean faved;
    public String favs_count_str;

    public boolean isFaved() {
        return faved;
    }

    public void setFaved(boolean faved) {
        this.faved = faved;
    }

    public String getFavs_count_str() {
        return favs_count_str;
    }

    public void setFavs_count_str(String favs_count_str) {
        this.favs_count_str = favs_count_str;
    }
}
