/*
 * Realm-stored weather city keyed by a token string, with display names, cached JSON and an index
 * that orders the list. save and saveSync append a city by giving it the index one past the
 * highest stored, then upsert it. updateIndex and updateJson change one field of the row that
 * findByToken returns. listAll returns all rows sorted by index, or null when there are none. The
 * static writers open the default instance, run their transaction and close it; the query helpers
 * take an instance the caller owns. Accessors go through realmGet$ and realmSet$ so a managed
 * proxy can intercept them.
 */
package com.calvotro.idaily.models;

import com.calvotro.idaily.RealmInstance;
import com.calvotro.idaily.RealmObject;
import com.calvotro.idaily.RealmProxyMarker;
import com.calvotro.idaily.RealmResults;
import com.calvotro.idaily.RealmWeathersProxy;
import com.calvotro.idaily.SortedRealmResults;

import io.realm.RealmQuery;
import io.realm.SchemaConnector;
import io.realm.Sort;
import io.realm.internal.OsResults;
import io.realm.internal.core.QueryDescriptor;

import java.util.List;

public class RealmWeathers extends RealmObject implements RealmWeathersProxy {
    /**
     * Lookup key for checkIsExist, findByToken, deleteByToken and both update methods.
     */
    public String token;
    public String name;
    public String nameEn;
    public String jsonString;
    /**
     * Position in the list returned by listAll; save and saveSync assign it from getCount.
     */
    public int index;

    /**
     * The new entry's index is one past the highest stored index, which places it last. With cities
     * at indices 0 and 2 stored, it gets index 3.
     */
    public static void save(final RealmWeathers realmWeather) {
        if (realmWeather != null) {
            RealmInstance realm = RealmInstance.getDefaultInstance();
            // The index is set on the given object before the upsert, so the stored copy carries
            // it.
            realmWeather.setIndex(getCount(realm));
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    realm.copyToRealmOrUpdate(realmWeather);
                }
            });
            realm.close();
        }
    }

    /**
     * Same steps as save, with the transaction begun and committed directly instead of through
     * executeTransaction; a null argument does nothing.
     */
    public static void saveSync(final RealmWeathers realmWeather) {
        if (realmWeather != null) {
            RealmInstance realm = RealmInstance.getDefaultInstance();
            realmWeather.setIndex(getCount(realm));
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(realmWeather);
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * True when any row has this token.
     */
    public static boolean checkIsExist(final RealmInstance realm, String token){
        realm.checkIfValid();
        RealmQuery<RealmWeathers> query = new RealmQuery<>(realm, RealmWeathers.class);
        query.equalTo("token",token);
        SortedRealmResults<RealmWeathers> result = query.findAll();
        if (result.size()>0){
            return true;
        }
        return false;
    }

    /**
     * The query runs outside the transaction and its results are deleted inside it; when nothing
     * matches, no transaction is opened.
     */
    public static void deleteByToken(String token){
        RealmInstance realm = RealmInstance.getDefaultInstance();
        realm.checkIfValid();
        RealmQuery<RealmWeathers> query = new RealmQuery<>(realm, RealmWeathers.class);
        query.equalTo("token",token);
        SortedRealmResults<RealmWeathers> result = query.findAll();
        if (result.size()>0){
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    result.deleteAllFromRealm();
                }
            });
        }
        realm.close();
    }

    /**
     * Sets the index of the row with this token inside a blocking transaction; an unknown token
     * changes nothing.
     */
    public static void updateIndex(final String token,final int index){
        RealmInstance realm = RealmInstance.getDefaultInstance();
        realm.executeTransaction(new RealmInstance.Transaction() {
            @Override
            public void execute(RealmInstance realm) {
                RealmWeathers model = RealmWeathers.findByToken(realm,token);
                if (model!=null){
                    model.setIndex(index);
                }
            }
        });
        realm.close();
    }

    /**
     * Same lookup as updateIndex, replacing the cached JSON instead.
     */
    public static void updateJson(final String token,final String json){
        RealmInstance realm = RealmInstance.getDefaultInstance();
        realm.executeTransaction(new RealmInstance.Transaction() {
            @Override
            public void execute(RealmInstance realm) {
                RealmWeathers model = RealmWeathers.findByToken(realm,token);
                if (model!=null){
                    model.setJsonString(json);
                }
            }
        });
        realm.close();
    }


    /**
     * One past the highest stored index (the row count while the indices run 0..n-1); save uses
     * it as the next index.
     */
    public static int getCount(RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmWeathers> query = new RealmQuery<>(realm, RealmWeathers.class);
        SortedRealmResults<RealmWeathers> result = query.findAll();
        // Starting at 0 gives the first city index 0 when the table is empty.
        int next = 0;
        for (RealmWeathers weathers : result) {
            next = Math.max(next, weathers.getIndex() + 1);
        }
        return next;
    }
    
    /**
     * Returns null rather than an empty list when no city is stored.
     */
    public static List<RealmWeathers> listAll(final RealmInstance realm){
        realm.checkIfValid();
        RealmQuery<RealmWeathers> query = new RealmQuery<>(realm, RealmWeathers.class);
        RealmResults<RealmWeathers> results= query.findAll();
        if (results.size()>0){
            // sort the stored cities by their index, ascending
            QueryDescriptor qd = QueryDescriptor.getInstanceForSort(
                    new SchemaConnector(results.realm.getSchema()),
                    results.osResults.table,
                    "index",
                    Sort.ASCENDING);
            // nativeSort reorders the rows of the unsorted results by the index descriptor, and
            // the new OsResults shares their realm and table.
            OsResults sortResult= new OsResults(results.osResults.sharedRealm,results.osResults.table,OsResults.nativeSort(results.osResults.rows,qd));
            SortedRealmResults sortedRealmResults;
            // The wrapper is built from the class name when the results have one, and otherwise
            // from their class spec.
            if (results.className!=null){
                sortedRealmResults= new SortedRealmResults(results.realm,sortResult,results.className);
            }else {
                sortedRealmResults = new SortedRealmResults(results.realm, sortResult, results.classSpec);
            }
            sortedRealmResults.load();
            return sortedRealmResults;
        }
        return null;
    }

    /**
     * Returns the first row for this token, or null when none matches.
     */
    public static RealmWeathers findByToken(final RealmInstance realm, String token){
        realm.checkIfValid();
        RealmQuery<RealmWeathers> query = new RealmQuery<>(realm, RealmWeathers.class);
        // the token condition is wrapped in its own group
        query.realm.checkIfValid();
        // The group opened here is closed by endGroup after equalTo; the two calls must stay
        // paired.
        query.query.group();
        query.equalTo("token",token);
        query.realm.checkIfValid();
        query.query.endGroup();
        RealmResults<RealmWeathers> result = query.findAll();
        return result.size()>0?result.get(0):null;
    }

    public RealmWeathers() {
        // a managed proxy sets up its realm context here
        if (this instanceof RealmProxyMarker) {
            ((RealmProxyMarker) this).injectObjectContext();
        }
    }

    /**
     * Proxy setup comes first, then token and name go through the realmSet$ methods; index stays 0
     * until save or saveSync assigns one.
     */
    public RealmWeathers(String token,String name){
        if (this instanceof RealmProxyMarker) {
            ((RealmProxyMarker) this).injectObjectContext();
        }
        realmSet$token(token);
        realmSet$name(name);
    }

    public String getToken() {
        return realmGet$token();
    }

    public RealmWeathers setToken(String t) {
        realmSet$token(t);
        return this;
    }

    public String getName() {
        return realmGet$name();
    }

    public RealmWeathers setName(String n) {
        realmSet$name(n);
        return this;
    }

    public String getNameEn() {
        return realmGet$nameEn();
    }

    public RealmWeathers setNameEn(String nameEn) {
        realmSet$nameEn(nameEn);
        return this;
    }

    public int getIndex() {
        return realmGet$index();
    }

    public RealmWeathers setIndex(int i) {
        realmSet$index(i);
        return this;
    }

    public String getJsonString() {
        return realmGet$jsonString();
    }

    public RealmWeathers setJsonString(String j) {
        realmSet$jsonString(j);
        return this;
    }

    /**
     * These realmGet$ and realmSet$ pairs only read and write the plain fields; every public
     * getter and setter calls them, so a proxy that overrides them redirects all field access.
     */
    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public String realmGet$jsonString() {
        return jsonString;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$nameEn() {
        return nameEn;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$jsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$nameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }
}
