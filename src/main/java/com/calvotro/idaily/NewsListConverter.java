/*
 * Two static helpers for FavoriteManager. One maps news items to their cloud tokens, and the other
 * marks the manager's cached counts stale.
 */
package com.calvotro.idaily;

import android.content.Context;

import com.calvotro.idaily.models.NewsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * News lists as the cloud names their items (FavoriteManager asks counts by these tokens).
 */
public class NewsListConverter {

    /**
     * Each item's cloud token, in list order; null for a null list (FavoriteManager then does
     * nothing).
     */
    public static List<String> toGuidList(List<NewsModel> newsList) {
        if (newsList == null) {
            return null;
        }
        // An empty input gives an empty list, not null; items are read in order, so token i
        // belongs to item i.
        List<String> tokens = new ArrayList<>();
        for (NewsModel news : newsList) {
            tokens.add(news.getCloudToken());
        }
        return tokens;
    }

    /**
     * Marks the cached counts stale (a signed-in user is back), so the next load asks the cloud
     * again.
     */
    public static void invalidateFavInfo(Context context) {
        // Only the flag is set here; the cloud is asked again only when the next load runs.
        FavoriteManager.getInstance(context).cacheInvalidated = true;
    }
}
