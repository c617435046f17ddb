/*
 * Holds a group of short news items with one archive timestamp and an integer type, as plain
 * mutable data. The outer class wraps a list of nested SimpleNews items. Each item starts with an
 * integer guid and a thumbnail URL, and its location and distance strings are filled in later
 * through setters. Every setter returns the same object, so calls can be chained. Setters store
 * the given list reference as it is, so the caller and this model share one list.
 */
package com.calvotro.idaily.models;

import java.util.List;

public class SimpleNewsGroupModel {
    public long archiveTimeStamp;
    /**
     * Neither constructor sets type, so it stays 0 until setType is called.
     */
    public int type;
    public List<SimpleNews> simpleNewsList;

    public SimpleNewsGroupModel() {
    }

    /**
     * Leaves type at its default of 0; call setType afterwards if a group needs another value.
     */
    public SimpleNewsGroupModel(long archiveTimeStamp, List<SimpleNews> simpleNewsList) {
        this.archiveTimeStamp = archiveTimeStamp;
        this.simpleNewsList = simpleNewsList;
    }

    public long getArchiveTimeStamp() {
        return archiveTimeStamp;
    }

    public List<SimpleNews> getSimpleNewsList() {
        return simpleNewsList;
    }

    public int getType() {
        return type;
    }

    public SimpleNewsGroupModel setArchiveTimeStamp(long archiveTimeStamp) {
        this.archiveTimeStamp = archiveTimeStamp;
        return this;
    }

    public SimpleNewsGroupModel setSimpleNewsList(List<SimpleNews> simpleNewsList) {
        this.simpleNewsList = simpleNewsList;
        return this;
    }

    public SimpleNewsGroupModel setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Static nested class, so items can be created without an enclosing SimpleNewsGroupModel.
     */
    public static class SimpleNews {
        public int guid;
        public String thumbUrl;
        public String location;
        public String distance;

        /**
         * Only guid and thumbUrl are set here; location and distance stay null until their setters
         * run.
         */
        public SimpleNews(int guid, String thumbUrl) {
            this.guid = guid;
            this.thumbUrl = thumbUrl;
        }

        public String getDistance() {
            return distance;
        }

        public int getGuid() {
            return guid;
        }

        public String getLocation() {
            return location;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public SimpleNews setDistance(String distance) {
            this.distance = distance;
            return this;
        }

        public SimpleNews setGuid(int guid) {
            this.guid = guid;
            return this;
        }

        public SimpleNews setLocation(String location) {
            this.location = location;
            return this;
        }

        public SimpleNews setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }
    }


}
