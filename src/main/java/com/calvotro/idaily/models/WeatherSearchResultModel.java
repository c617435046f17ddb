/*
 * Holds the results of a place search as a list of LsEntity entries. Each entry carries name,
 * name_en and token strings, title and subtitle lists of strings, and a has_aqi flag. Every setter
 * here returns void and stores the given reference as it is, so list values are shared with the
 * caller.
 */
package com.calvotro.idaily.models;

import java.util.List;

public class WeatherSearchResultModel {

    public List<LsEntity> ls;

    public List<LsEntity> getLs() {
        return ls;
    }

    public void setLs(List<LsEntity> ls) {
        this.ls = ls;
    }

    /**
     * Declared as an inner class rather than a static one, so each LsEntity holds a hidden
     * reference to an enclosing WeatherSearchResultModel. Code outside this class can only create
     * one through an existing outer instance.
     */
    public class LsEntity {
        public String name;
        public String token;
        public String name_en;
        public List<String> title;
        public List<String> subtitle;
        public boolean has_aqi;

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public List<String> getSubtitle() {
            return subtitle;
        }

        public List<String> getTitle() {
            return title;
        }

        public String getToken() {
            return token;
        }

        /**
         * The boolean getter follows the is-prefix form, giving isHas_aqi for the has_aqi field.
         */
        public boolean isHas_aqi() {
            return has_aqi;
        }

        public void setHas_aqi(boolean has_aqi) {
            this.has_aqi = has_aqi;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public void setSubtitle(List<String> subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(List<String> title) {
            this.title = title;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
