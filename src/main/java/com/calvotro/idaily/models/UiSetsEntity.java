/*
 * Keeps a set of display settings as seven public fields, five ints and two strings, each with a
 * matching getter and setter. It implements Serializable so an instance can be written out as a
 * whole. Setters store values as given with no range checks, so an int field can hold any number.
 */
package com.calvotro.idaily.models;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime derives one from the class structure, so adding,
 * removing or renaming a field makes earlier serialized copies fail to read back.
 */
public class UiSetsEntity implements Serializable {
    public String caption_subtitle;
    public int disable_fav;
    public int fav_style;
    public int is_caption_title;
    public int is_store_compact;
    public int photo_grid_auto_play;
    public String website_title;

    public String getCaption_subtitle() {
        return caption_subtitle;
    }

    public int getDisable_fav() {
        return disable_fav;
    }

    public int getFav_style() {
        return fav_style;
    }

    public int getIs_caption_title() {
        return is_caption_title;
    }

    public int getIs_store_compact() {
        return is_store_compact;
    }

    public int getPhoto_grid_auto_play() {
        return photo_grid_auto_play;
    }

    public String getWebsite_title() {
        return website_title;
    }

    public UiSetsEntity setCaption_subtitle(String caption_subtitle) {
        this.caption_subtitle = caption_subtitle;
        return this;
    }

    public UiSetsEntity setDisable_fav(int disable_fav) {
        this.disable_fav = disable_fav;
        return this;
    }

    public UiSetsEntity setFav_style(int fav_style) {
        this.fav_style = fav_style;
        return this;
    }

    public UiSetsEntity setIs_caption_title(int is_caption_title) {
        this.is_caption_title = is_caption_title;
        return this;
    }

    /**
     * Unlike the other setters it returns void, so it can only come last in a chain of setter
     * calls.
     */
    public void setIs_store_compact(int is_store_compact) {
        this.is_store_compact = is_store_compact;
    }

    public UiSetsEntity setPhoto_grid_auto_play(int photo_grid_auto_play) {
        this.photo_grid_auto_play = photo_grid_auto_play;
        return this;
    }

    public UiSetsEntity setWebsite_title(String website_title) {
        this.website_title = website_title;
        return this;
    }
}
