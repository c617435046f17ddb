/*
 * Pairs a guid, held as a String here, with a list of NewsModel. The no-arg constructor leaves
 * both null; the setters fill them and return this so they can be chained.
 */
package com.calvotro.idaily.models;

import java.util.List;

public class MessageRelated {
    public String guid;
    public List<NewsModel> newsList;

    public MessageRelated(){

    }

    public MessageRelated(String guid,List<NewsModel> newsList){
        this.guid=guid;
        this.newsList=newsList;
    }

    public String getGuid() {
        return guid;
    }

    public List<NewsModel> getNewsList() {
        return newsList;
    }

    public MessageRelated setGuid(String g) {
        guid = g;
        return this;
    }

    public MessageRelated setNewsList(List<NewsModel> l) {
        newsList = l;
        return this;
    }
}
