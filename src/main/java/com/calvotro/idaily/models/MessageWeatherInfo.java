/*
 * Wraps the list of WeatherInfoData given at construction; setData replaces the list reference and
 * returns this for chaining.
 */
package com.calvotro.idaily.models;

import java.util.List;

public class MessageWeatherInfo {

    public List<WeatherInfoData> data;

    public MessageWeatherInfo(List<WeatherInfoData> data) {
        this.data = data;
    }

    public List<WeatherInfoData> getData() {
        return data;
    }

    public MessageWeatherInfo setData(List<WeatherInfoData> data) {
        this.data = data;
        return this;
    }
}
