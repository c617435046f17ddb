/*
 * The headless argument becomes CloudQueryCallback's userFavorites flag, so true marks every
 * answered id synced and caches the counts.
 */
package com.calvotro.idaily;

/** The answer to a favourites push; a signed-in push (headless) marks the ids synced. */
public class FavoriteSyncCallback extends CloudQueryCallback {
    public FavoriteSyncCallback(CloudUserManager manager, boolean headless, FavoriteManager.FavoriteCallback callback) {
        super(manager, headless, callback);
    }
}
