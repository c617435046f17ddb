/*
 * Serializable holder for a CSFavModel, a page number and an updateUser flag. The constructor does
 * not take a page, so it stays 0 until setPage is called; each setter returns this so calls can be
 * chained.
 */
package com.calvotro.idaily.models;

import com.calvotro.clover_cloud.models.CSFavModel;

import java.io.Serializable;

public class MessageFavData implements Serializable{
    public int mPage=0;
    public CSFavModel mFavModel;
    public boolean updateUser;

    public MessageFavData(CSFavModel mFavModel, boolean updateUser) {
        this.mFavModel = mFavModel;
        this.updateUser = updateUser;
    }

    public CSFavModel getFavModel() {
        return mFavModel;
    }

    public int getPage() {
        return mPage;
    }

    public boolean isUpdateUser() {
        return updateUser;
    }

    public MessageFavData setFavModel(CSFavModel m) {
        mFavModel = m;
        return this;
    }

    public MessageFavData setPage(int p) {
        mPage = p;
        return this;
    }

    public MessageFavData setUpdateUser(boolean updateUser) {
        this.updateUser = updateUser;
        return this;
    }
}
