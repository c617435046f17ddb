/*
 * Realm-stored record of a collected news item keyed by an int guid, holding its JSON, save time,
 * a cloud token and a synced flag. Static wrappers open the default RealmInstance, run a blocking
 * or async transaction that calls one of the helpers taking a RealmInstance, then close that
 * instance. The helpers first check that the instance is valid, and the writing ones are called
 * here only inside transactions. Accessors route through the realmGet$ and realmSet$ methods so a
 * managed proxy can override them. clearAllSyncedData deletes synced rows and posts their guids on
 * the EventBus.
 */
package com.calvotro.idaily.models;

import com.calvotro.idaily.CloudTokenGenerator;
import org.greenrobot.eventbus.EventBus;
import com.calvotro.idaily.ImportFlag;
import com.calvotro.idaily.RealmInstance;
import com.calvotro.idaily.RealmModel;
import com.calvotro.idaily.RealmObject;
import com.calvotro.idaily.RealmCollcetionNewsProxy;
import com.calvotro.idaily.RealmProxyMarker;
import com.calvotro.idaily.RealmResults;
import com.calvotro.idaily.TransactionErrorCallback;
import com.calvotro.idaily.TransactionSuccessCallback;

import io.realm.RealmQuery;
import io.realm.internal.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmCollcetionNews extends RealmObject implements RealmCollcetionNewsProxy {
    /**
     * Integer id matched by checkIsExist and the remove helpers, and used to derive a token when
     * cloudToken is null.
     */
    public int guid;
    /**
     * May be null; getCloudToken then derives a token from guid instead of returning null.
     */
    public String cloudToken;
    /**
     * Queried by listAllUnSynced and collectSyncedGuids; markSyncedByToken sets it to true.
     */
    public boolean isSynced;
    /**
     * Sort key for listAll and listAllUnSynced.
     */
    public long saveTime;
    public String jsonString;

    /**
     * Blocks until the upsert commits, then closes the instance; a null argument does nothing.
     */
    public static void saveSync(final RealmCollcetionNews realmCollcetionNews) {
        if (realmCollcetionNews != null) {
            RealmInstance realm = RealmInstance.getDefaultInstance();
            realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(realmCollcetionNews));
            realm.close();
        }
    }

    /**
     * Queues the upsert without success or error callbacks and closes this instance right after
     * queuing, so the write may still be pending when this returns.
     */
    public static void saveAsync(final RealmCollcetionNews realmCollcetionNews) {
        if (realmCollcetionNews != null) {
            RealmInstance realm = RealmInstance.getDefaultInstance();
            realm.executeTransactionAsync(realm1 -> realm1.copyToRealmOrUpdate(realmCollcetionNews), null,null);
            realm.close();
        }
    }

    /**
     * Copies the whole list in one async transaction through copyListToRealm; callBack is passed
     * as the success callback and no error callback is given. A null list does nothing.
     */
    public static void saveAsync(final List<RealmCollcetionNews> newsList, RealmInstance.Transaction.Callback callBack) {
        if (newsList != null) {
            RealmInstance realm = RealmInstance.getDefaultInstance();
            realm.executeTransactionAsync(realm1 -> RealmCollcetionNews.copyListToRealm(newsList, realm1),callBack,null);
            realm.close();
        }
    }

    public RealmCollcetionNews() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmProxyMarker) {
            ((RealmProxyMarker) this).injectObjectContext();
        }
    }

    public String getJsonString() {
        return realmGet$jsonString();
    }

    public RealmCollcetionNews setJsonString(String s) {
        realmSet$jsonString(s);
        return this;
    }

    public int getGuid() {
        return realmGet$guid();
    }

    public RealmCollcetionNews setGuid(int i) {
        realmSet$guid(i);
        return this;
    }

    /**
     * The derived value is not stored, so a row whose cloudToken is null is not found by a query
     * on that derived token.
     */
    public String getCloudToken() {
        // without a stored token, derive one from the guid
        if (realmGet$cloudToken()==null){
            return CloudTokenGenerator.generate(1,realmGet$guid());
        }
        return realmGet$cloudToken();
    }

    public RealmCollcetionNews setCloudToken(String t){
        realmSet$cloudToken(t);
        return this;
    }

    public boolean isSynced() {
        return realmGet$isSynced();
    }

    public RealmCollcetionNews setSynced(boolean synced) {
        realmSet$isSynced(synced);
        return this;
    }

    public long getSaveTime() {
        return realmGet$saveTime();
    }

    public RealmCollcetionNews setSaveTime(long time) {
        realmSet$saveTime(time);
        return this;
    }

    /**
     * The realmGet$ and realmSet$ methods only read and write the plain fields; every public
     * getter and setter here goes through them, so a proxy that overrides them redirects all field
     * access.
     */
    @Override
    public String realmGet$cloudToken() {
        return cloudToken;
    }

    @Override
    public int realmGet$guid() {
        return guid;
    }

    @Override
    public boolean realmGet$isSynced() {
        return isSynced;
    }

    @Override
    public String realmGet$jsonString() {
        return jsonString;
    }

    @Override
    public long realmGet$saveTime() {
        return saveTime;
    }

    @Override
    public void realmSet$cloudToken(String cloudToken) {
        this.cloudToken = cloudToken;
    }

    @Override
    public void realmSet$guid(int guid) {
        this.guid = guid;
    }

    @Override
    public void realmSet$isSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    @Override
    public void realmSet$jsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    @Override
    public void realmSet$saveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * True when at least one stored row has this guid; it counts matches rather than loading rows.
     */
    public static boolean checkIsExist(final RealmInstance realm, int id){
        realm.checkIfValid();
        RealmQuery<RealmCollcetionNews> query = new RealmQuery<>(realm, RealmCollcetionNews.class);
        query.equalTo("guid",id);
        return query.count()>0;
    }

    /**
     * Same count check, matched against the stored cloudToken field.
     */
    public static boolean checkIsExistByToken(final RealmInstance realm, String token){
        realm.checkIfValid();
        RealmQuery<RealmCollcetionNews> query = new RealmQuery<>(realm, RealmCollcetionNews.class);
        query.equalTo("cloudToken",token);
        return query.count()>0;
    }

    /**
     * Results are ordered by saveTime; when nothing is stored it returns null rather than an empty
     * list, so callers must null-check.
     */
    public static List<RealmCollcetionNews> listAll(final RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmCollcetionNews> query = new RealmQuery<>(realm, RealmCollcetionNews.class);
        query.sort("saveTime");
        RealmResults<RealmCollcetionNews> results = query.findAll();
        return results.size()>0?results:null;
    }

    /**
     * Only rows with isSynced false, ordered by saveTime; null when there are none.
     */
    public static List<RealmCollcetionNews> listAllUnSynced(final RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmCollcetionNews> query = new RealmQuery<>(realm, RealmCollcetionNews.class);
        query.equalTo("isSynced",false);
        query.sort("saveTime");
        RealmResults<RealmCollcetionNews> results = query.findAll();
        return results.size()>0?results:null;
    }

    /**
     * Same steps as removeByGuidSync; deleteAsyncByGuid calls this one inside an async
     * transaction.
     */
    public static void removeByGuidAsync(int guid,final RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmCollcetionNews> query = new RealmQuery<>(realm, RealmCollcetionNews.class);
        query.equalTo("guid",guid);
        RealmResults<RealmCollcetionNews> result = query.findAll();
        if (result.size()>0){
            result.deleteAllFromRealm();
        }
    }

    /**
     * Deletes every row with this guid; deleteSyncByGuid calls it inside a blocking transaction.
     * With no match the realm is left unchanged.
     */
    public static void removeByGuidSync(int guid,final RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmCollcetionNews> query = new RealmQuery<>(realm, RealmCollcetionNews.class);
        query.equalTo("guid",guid);
        RealmResults<RealmCollcetionNews> result = query.findAll();
        if (result.size()>0){
            result.deleteAllFromRealm();
        }
    }

    /**
     * Validates each element and passes it to copyOrUpdate with one shared cache map and the empty
     * flag set. Elements are cast to RealmModel, so an element of another type throws
     * ClassCastException. A null list copies nothing.
     */
    public static void copyListToRealm(List list, RealmInstance realm){
        ImportFlag[] flags = new ImportFlag[0];
        if (list == null) {
            new ArrayList<>(0);
        } else {
            ArrayList copies = new ArrayList<>(list.size());
            HashMap cache = new HashMap<>();
            Set flagSet = Util.toSet(flags);
            for (RealmModel model : (List<RealmModel>) list) {
                realm.validateObject(model);
                copies.add(realm.copyOrUpdate(model, true, cache, flagSet));
            }
        }
    }

    /**
     * Flags only the first unsynced row with this token; further matching rows stay unsynced. An
     * unknown token, or one whose rows are already synced, changes nothing.
     */
    public static void markSyncedByToken(String token,final RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmCollcetionNews> query = new RealmQuery<>(realm, RealmCollcetionNews.class);
        query.equalTo("cloudToken",token);
        query.equalTo("isSynced",false);
        RealmCollcetionNews model = query.findFirst();
        if (model!=null){
            model.setSynced(true);
        }
    }

    /**
     * Async wrapper for markSyncedByToken with no callbacks; the instance is closed right after
     * queuing.
     */
    public static void setSyncedByToken(final String token){
        RealmInstance realm = RealmInstance.getDefaultInstance();
        realm.executeTransactionAsync(realm1 -> RealmCollcetionNews.markSyncedByToken(token,realm1),null,null);
        realm.close();
    }

    /**
     * Blocking delete of all rows with this guid; the rows are gone when this returns.
     */
    public static void deleteSyncByGuid(final int guid){
        RealmInstance realm = RealmInstance.getDefaultInstance();
        realm.executeTransaction(realm1 -> removeByGuidSync(guid,realm1));
        realm.close();
    }

    /**
     * Async delete whose outcome goes to the shared TransactionSuccessCallback and
     * TransactionErrorCallback instances.
     */
    public static void deleteAsyncByGuid(final int guid){
        RealmInstance realm = RealmInstance.getDefaultInstance();
        realm.executeTransactionAsync(realm1 -> removeByGuidAsync(guid,realm1),TransactionSuccessCallback.INSTANCE, TransactionErrorCallback.INSTANCE);
        realm.close();
    }

    /**
     * Records every synced guid with false in map, then deletes those rows, so the map lists what
     * was removed. Duplicate guids collapse to one entry, and the guids are read before the rows
     * are deleted.
     */
    public static void collectSyncedGuids(Map<Integer,Boolean> map, RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmCollcetionNews> query = new RealmQuery<>(realm, RealmCollcetionNews.class);
        query.equalTo("isSynced",true);
        RealmResults<RealmCollcetionNews> result = query.findAll();
        if (result.size()>0){
            for (RealmCollcetionNews newsModel : result) {
                map.put(newsModel.getGuid(),false);
            }
            result.deleteAllFromRealm();
        }
    }

    /**
     * Runs collectSyncedGuids in a blocking transaction, so map is complete when the transaction
     * returns, and posts a change only if rows were removed. For synced guids 5 and 9, subscribers
     * get the state map {5=false, 9=false}.
     */
    public static void clearAllSyncedData(){
        RealmInstance realm=RealmInstance.getDefaultInstance();
        HashMap<Integer,Boolean> map=new HashMap<>();
        realm.executeTransaction(realm1 -> collectSyncedGuids(map,realm1));
        if (map.size()>0){
            MessageCollectionChange messageCollectionChange=new MessageCollectionChange();
            messageCollectionChange.setCollectionStateMap(map);
            EventBus.getDefault().post(messageCollectionChange);
        }
        realm.close();
    }

}
