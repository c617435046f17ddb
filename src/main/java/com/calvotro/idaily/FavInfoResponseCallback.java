/*
 * Adds no behaviour to CloudQueryCallback, whose userFavorites flag decides whether the answered
 * ids are marked synced and cached.
 */
package com.calvotro.idaily;

/** The answer to a counts request, handed to FavoriteManager's callback. */
public class FavInfoResponseCallback extends CloudQueryCallback {
    public FavInfoResponseCallback(CloudUserManager manager, boolean userFavorites, FavoriteManager.FavoriteCallback callback) {
        super(manager, userFavorites, callback);
    }
}
