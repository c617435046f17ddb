/*
 * Callback interface that receives a list of NewsModel through its single onResponse method.
 */
package com.calvotro.idaily.models;

import java.util.List;

public interface OnNewsResponseListener {
    void onResponse(List<NewsModel> newsModelList);
}
