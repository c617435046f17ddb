/*
 * Realm-stored JSON for a single timeline. Every save first deletes all RealmNewsTL rows and then
 * copies the new one, so each save leaves only the new row. saveAllAsync does this in an async
 * transaction and saveAll in a blocking one, each on the default instance, which is closed
 * afterwards. findJson reads the first row's JSON, or null when nothing is stored.
 */
package com.calvotro.idaily.models;

import com.calvotro.idaily.ImportFlag;
import com.calvotro.idaily.RealmInstance;
import com.calvotro.idaily.RealmNewsTLProxy;
import com.calvotro.idaily.RealmObject;
import com.calvotro.idaily.RealmProxyMarker;
import com.calvotro.idaily.RealmResults;

import io.realm.RealmQuery;
import io.realm.internal.Util;

import java.util.HashMap;

public class RealmNewsTL extends RealmObject implements RealmNewsTLProxy {

    public String jsonString;

    /**
     * Queues copyTL with no callbacks and closes the instance right after queuing; a null argument
     * does nothing.
     */
    public static void saveAllAsync(final RealmNewsTL model) {
        if (model != null) {
            RealmInstance realm= RealmInstance.getDefaultInstance();
            realm.executeTransactionAsync(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    copyTL(model,realm);
                }
            },null,null);
            realm.close();
        }
    }

    // replaces every stored timeline with the given one
    public static void copyTL(RealmNewsTL newsTL,RealmInstance realm){
        realm.checkIfValid();
        // Deleting first means findJson, which reads only the first row, sees the new timeline.
        new RealmQuery<>(realm, RealmNewsTL.class).findAll().deleteAllFromRealm();
        ImportFlag[] flags = new ImportFlag[0];
        realm.validateObject(newsTL);
        // A fresh cache map and the empty flag set are passed on each call; the second argument is
        // false here, unlike the true passed in RealmCollcetionNews.copyListToRealm.
        realm.copyOrUpdate(newsTL, false, new HashMap<>(), Util.toSet(flags));
    }

    /**
     * Same steps as copyTL; saveAll calls it inside a blocking transaction.
     */
    public static void copyTLSync(RealmNewsTL newsTL,RealmInstance realm){
        realm.checkIfValid();
        new RealmQuery<>(realm, RealmNewsTL.class).findAll().deleteAllFromRealm();
        ImportFlag[] flags = new ImportFlag[0];
        realm.validateObject(newsTL);
        realm.copyOrUpdate(newsTL, false, new HashMap<>(), Util.toSet(flags));
    }

    /**
     * Blocking counterpart of saveAllAsync; the new row is stored when this returns. A null
     * argument does nothing.
     */
    public static void saveAll(final RealmNewsTL model) {
        if (model != null) {
            RealmInstance realm= RealmInstance.getDefaultInstance();
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    copyTLSync(model,realm);
                }
            });
            realm.close();
        }
    }

    public RealmNewsTL() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmProxyMarker) {
            ((RealmProxyMarker) this).injectObjectContext();
        }
    }

    /**
     * Runs the proxy setup first, then stores the JSON through realmSet$jsonString.
     */
    public RealmNewsTL(String s){
        if (this instanceof RealmProxyMarker) {
            ((RealmProxyMarker) this).injectObjectContext();
        }
        realmSet$jsonString(s);
    }

    public String getJsonString() {
        return realmGet$jsonString();
    }

    public RealmNewsTL setJsonString(String j) {
        realmSet$jsonString(j);
        return this;
    }

    @Override
    public String realmGet$jsonString() {
        return jsonString;
    }

    @Override
    public void realmSet$jsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    /**
     * Returns the first row's JSON, or null when nothing is stored.
     */
    public static String findJson(RealmInstance realm) {
        realm.checkIfValid();
        RealmQuery<RealmNewsTL> query = new RealmQuery<>(realm, RealmNewsTL.class);
        RealmResults<RealmNewsTL> results = query.findAll();
        return results.size()>0?results.get(0).getJsonString():null;
    }
}
