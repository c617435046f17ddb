/*
 * Wraps one WeatherSearchResultModel; setData replaces it and returns this for chaining.
 */
package com.calvotro.idaily.models;

public class MessageSearch {

    public WeatherSearchResultModel data;

    public MessageSearch(WeatherSearchResultModel data) {
        this.data = data;
    }

    public WeatherSearchResultModel getData() {
        return data;
    }

    public MessageSearch setData(WeatherSearchResultModel m) {
        data = m;
        return this;
    }
}
