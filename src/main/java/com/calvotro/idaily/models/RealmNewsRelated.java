/*
 * Realm-stored JSON keyed by an int guid and read back by findById. saveAsync upserts one record
 * in an async transaction on the default instance and closes that instance after queuing. findById
 * works on an instance the caller owns. As in the other models, the getters and setters go through
 * realmGet$ and realmSet$ so a managed proxy can intercept them.
 */
package com.calvotro.idaily.models;

import com.calvotro.idaily.RealmInstance;
import com.calvotro.idaily.RealmNewsRelatedProxy;
import com.calvotro.idaily.RealmObject;
import com.calvotro.idaily.RealmProxyMarker;
import com.calvotro.idaily.RealmResults;

import io.realm.RealmQuery;

public class RealmNewsRelated extends RealmObject implements RealmNewsRelatedProxy {
    public int guid;
    public String jsonString;

    /**
     * Queues the upsert with no callbacks; a null argument does nothing.
     */
    public static void saveAsync(final RealmNewsRelated news) {
        if (news != null) {
            RealmInstance realm= RealmInstance.getDefaultInstance();
            realm.executeTransactionAsync(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    realm.copyToRealmOrUpdate(news);
                }
            },null,null);
            realm.close();
        }
    }

    public RealmNewsRelated() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmProxyMarker) {
            ((RealmProxyMarker) this).injectObjectContext();
        }
    }

    /**
     * Same proxy setup as the no-arg constructor, then stores id and json through the realmSet$
     * methods rather than the fields, so a proxy receives them.
     */
    public RealmNewsRelated(int id, String json){
        if (this instanceof RealmProxyMarker) {
            ((RealmProxyMarker) this).injectObjectContext();
        }
        realmSet$guid(id);
        realmSet$jsonString(json);
    }

    public int getGuid() {
        return realmGet$guid();
    }

    public RealmNewsRelated setGuid(int g) {
        realmSet$guid(g);
        return this;
    }

    public String getJsonString() {
        return realmGet$jsonString();
    }

    public RealmNewsRelated setJsonString(String j) {
        realmSet$jsonString(j);
        return this;
    }

    @Override
    public int realmGet$guid() {
        return guid;
    }

    @Override
    public String realmGet$jsonString() {
        return jsonString;
    }

    @Override
    public void realmSet$guid(int guid) {
        this.guid = guid;
    }

    @Override
    public void realmSet$jsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    /**
     * Returns the JSON of the first row with this guid, or null when no row matches.
     */
    public static String findById(RealmInstance realm, int id) {
        realm.checkIfValid();
        RealmQuery<RealmNewsRelated> query = new RealmQuery<>(realm, RealmNewsRelated.class);
        // the guid condition is wrapped in its own group
        query.realm.checkIfValid();
        query.query.group();
        query.equalTo("guid", id);
        // This endGroup closes the group opened before equalTo; the two calls must stay paired.
        query.realm.checkIfValid();
        query.query.endGroup();
        RealmResults<RealmNewsRelated> results = query.findAll();
        return results.size()>0?results.get(0).getJsonString():null;
    }

}
