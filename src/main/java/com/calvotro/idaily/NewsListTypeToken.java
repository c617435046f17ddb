/*
 * Subclassing TypeToken keeps the generic List<NewsModel> type, so getType can hand Gson the full
 * element type.
 */
package com.calvotro.idaily;

import com.calvotro.idaily.models.NewsModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson's type for a JSON array of news items. */
public class NewsListTypeToken extends TypeToken<List<NewsModel>> {

    public NewsListTypeToken(ApiClient api) {
    }
}
