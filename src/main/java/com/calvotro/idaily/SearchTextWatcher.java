/*
 * Drives the city search from the text box: each edit either hides and clears the result list or
 * shows it and fires a new search request. Results arrive later, so the list is shown before any
 * rows exist.
 */
package com.calvotro.idaily;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calvotro.idaily.ui.activity.WeatherListActivity;

/**
 * The city search box: text shows the result list and asks the search endpoint (the reply comes as
 * MessageSearch); an empty box hides and clears the results.
 */
public class SearchTextWatcher implements TextWatcher {

    public final WeatherListActivity activity;

    public SearchTextWatcher(WeatherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a box holding only spaces count as empty, so no request is sent for
        // whitespace.
        String query = s.toString().trim();
        if (query.isEmpty()) {
            activity.mListSearch.setVisibility(View.GONE);
            // Nulling the results and notifying makes the adapter drop its old rows, so they don't
            // reappear when the list is shown again.
            activity.searchAdapter.searchResult = null;
            activity.searchAdapter.notifyDataSetChanged();
        } else {
            activity.mListSearch.setVisibility(View.VISIBLE);
            // Runs on every non-empty edit, so typing one letter at a time sends one request per
            // letter.
            ApiClient.getInstance(activity).listWeatherCities(query, null);
        }
    }
}
