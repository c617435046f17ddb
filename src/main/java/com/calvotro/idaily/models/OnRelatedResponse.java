/*
 * Callback that hands a list of NewsModel items to its implementer.
 */
package com.calvotro.idaily.models;

import java.util.List;

public interface OnRelatedResponse {
    void onResponse(List<NewsModel> newsList);
}
