/*
 * Wraps a list of NewsModel; the no-arg constructor leaves the list null until setNewsList, which
 * returns this for chaining.
 */
package com.calvotro.idaily.models;

import java.util.List;

public class MessageNews{
    public List<NewsModel> newsList;

    public MessageNews(){}

    public MessageNews(List<NewsModel> newsList) {
        this.newsList = newsList;
    }

    public List<NewsModel> getNewsList() {
        return newsList;
    }

    public MessageNews setNewsList(List<NewsModel> m) {
        newsList = m;
        return this;
    }
}
