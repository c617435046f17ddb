/*
 * Holds weather data for one place: a multilingual name, a token string and a list of future
 * entries. NameEntity uses Gson's SerializedName to map JSON keys that contain hyphens, such as
 * "zh-Hans", onto underscore fields, while the en, ja and fr fields match their keys directly.
 * Each FutureEntity carries day, code, paired high and low values in _f and _c fields, a long time
 * and a date string. Some setters return this for chaining and others return void, so not every
 * field can be set inside one chained expression.
 */
package com.calvotro.idaily.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherInfoData {

    public NameEntity name;
    /**
     * Kept as an opaque string; nothing in this class reads, checks or builds it.
     */
    public String token;
    public List<FutureEntity> future;

    public List<FutureEntity> getFuture() {
        return future;
    }

    public NameEntity getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns void, so it cannot be chained like setName and setToken.
     */
    public void setFuture(List<FutureEntity> future) {
        this.future = future;
    }

    public WeatherInfoData setName(NameEntity name) {
        this.name = name;
        return this;
    }

    public WeatherInfoData setToken(String token) {
        this.token = token;
        return this;
    }

    public static class NameEntity {

        /**
         * A hyphen cannot appear in a Java identifier and Gson matches JSON keys by exact name, so
         * this annotation is what binds "zh-Hans" to the field; without it the field would stay
         * null after parsing.
         */
        @SerializedName("zh-Hans")
        public String zh_Hans;
        @SerializedName("zh-Hant")
        public String zh_Hant;
        @SerializedName("zh-Hant-HK")
        public String zh_Hant_HK;
        /**
         * These three fields have no annotation, so their JSON keys must equal the field names
         * exactly.
         */
        public String en;
        public String ja;
        public String fr;

        /**
         * Gson can build instances through this empty constructor; every language field starts as
         * null and is filled from the matching key.
         */
        public NameEntity() {
        }

        /**
         * Sets only zh_Hans and en; the other four language fields stay null.
         */
        public NameEntity(String zh_Hans, String en) {
            this.zh_Hans = zh_Hans;
            this.en = en;
        }

        public String getEn() {
            return en;
        }

        public String getFr() {
            return fr;
        }

        public String getJa() {
            return ja;
        }

        public String getZh_Hans() {
            return zh_Hans;
        }

        public String getZh_Hant() {
            return zh_Hant;
        }

        public String getZh_Hant_HK() {
            return zh_Hant_HK;
        }

        public NameEntity setEn(String en) {
            this.en = en;
            return this;
        }

        public NameEntity setFr(String fr) {
            this.fr = fr;
            return this;
        }

        public NameEntity setJa(String ja) {
            this.ja = ja;
            return this;
        }

        public NameEntity setZh_Hans(String zh_Hans) {
            this.zh_Hans = zh_Hans;
            return this;
        }

        public NameEntity setZh_Hant(String zh_Hant) {
            this.zh_Hant = zh_Hant;
            return this;
        }

        public NameEntity setZh_Hant_HK(String zh_Hant_HK) {
            this.zh_Hant_HK = zh_Hant_HK;
            return this;
        }
    }

    /**
     * Each high and low value is stored twice, in an _f field and a _c field; no code here
     * converts one into the other, so the source must fill both.
     */
    public static class FutureEntity {

        public int day;
        public int code;
        public int high_f;
        public int high_c;
        public int low_f;
        public int low_c;
        /**
         * time and date are kept exactly as given; neither is derived from the other.
         */
        public long time;
        public String date;

        public int getCode() {
            return code;
        }

        public String getDate() {
            return date;
        }

        public int getDay() {
            return day;
        }

        public int getHigh_c() {
            return high_c;
        }

        public int getHigh_f() {
            return high_f;
        }

        public int getLow_c() {
            return low_c;
        }

        public int getLow_f() {
            return low_f;
        }

        public long getTime() {
            return time;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setHigh_c(int high_c) {
            this.high_c = high_c;
        }

        public void setHigh_f(int high_f) {
            this.high_f = high_f;
        }

        public void setLow_c(int low_c) {
            this.low_c = low_c;
        }

        public void setLow_f(int low_f) {
            this.low_f = low_f;
        }

        /**
         * The only FutureEntity setter that returns this; all the others return void.
         */
        public FutureEntity setTime(long time) {
            this.time = time;
            return this;
        }
    }
}
