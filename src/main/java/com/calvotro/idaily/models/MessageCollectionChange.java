/*
 * Carries collection-state changes keyed by an integer guid, with an optional NewsModel per guid.
 * Both maps start null and are created on the first add, so the getters return null until
 * something is added or a map is set. The setters replace a map outright and return this for
 * chaining. RealmCollcetionNews.clearAllSyncedData builds one with only a state map, holding false
 * for each removed guid, and posts it on the EventBus.
 */
package com.calvotro.idaily.models;

import java.util.HashMap;
import java.util.Map;

public class MessageCollectionChange {
    public Map<Integer,NewsModel> mCollectionModelMap;
    public Map<Integer,Boolean> mCollectionStateMap;

    public MessageCollectionChange(){

    }

    public MessageCollectionChange(int guid,boolean isCollected){
        addCollectionState(guid,isCollected);
    }

    public MessageCollectionChange(int guid,boolean isCollected,NewsModel collection){
        addCollectionState(guid,isCollected);
        addCollectionModel(guid,collection);
    }

    /**
     * Adding the same guid again overwrites its earlier entry in either map.
     */
    public void addCollectionModel(int guid,NewsModel collection){
        if (mCollectionModelMap==null){
            mCollectionModelMap=new HashMap<>();
        }
        mCollectionModelMap.put(guid,collection);
    }

    public void addCollectionState(int guid,boolean isCollected){
        if (mCollectionStateMap==null){
            mCollectionStateMap=new HashMap<>();
        }
        mCollectionStateMap.put(guid,isCollected);
    }

    public Map<Integer, NewsModel> getCollectionModelMap() {
        return mCollectionModelMap;
    }

    public Map<Integer, Boolean> getCollectionStateMap() {
        return mCollectionStateMap;
    }

    public MessageCollectionChange setCollectionModelMap(Map<Integer, NewsModel> m) {
        mCollectionModelMap = m;
        return this;
    }

    public MessageCollectionChange setCollectionStateMap(Map<Integer, Boolean> m) {
        mCollectionStateMap = m;
        return this;
    }
}
