/*
 * Stores sync commit records as Realm objects, each holding a commit id, a model id, a JSON
 * payload, a creation time and a push state kept as an int index. Static helpers save, look up,
 * delete and change the state of records; getModelById returns a detached copy, while the list
 * queries return live Realm results. Push state goes through PUSH_STATE in both directions:
 * setPushState stores the enum's index and getPushState maps the stored int back. resetState
 * returns records that were pushing or pushed to waiting, so they are pushed again.
 */
package com.calvotro.clover_cloud.models;

import com.calvotro.idaily.RealmResults;
import com.calvotro.idaily.RealmInstance;
import com.calvotro.idaily.RealmObject;
import com.calvotro.idaily.SortedRealmResults;
import com.calvotro.idaily.CSRealmSyncCommitWrapperModelProxy;

import io.realm.RealmQuery;

import java.util.List;

public class CSRealmSyncCommitWrapperModel extends RealmObject implements CSRealmSyncCommitWrapperModelProxy {

    public enum PUSH_STATE {

        // 等待push
        WAIT_TO_PUSH(0),

        // 正在push
        PUSHING(1),

        // 已经push
        PUSHED(2),

        // 等待pull
        WAIT_TO_PULL(3);

        public int index;

        PUSH_STATE(int innerIndex) {
            this.index = innerIndex;
        }

        /**
         * Scans every constant for a matching index; an unknown value such as 7 falls back to
         * WAIT_TO_PUSH rather than throwing.
         */
        public static PUSH_STATE valueOf(int index) {

            for (PUSH_STATE value : values()) {
                if (value.getIndex() == index) {
                    return value;
                }
            }

            return WAIT_TO_PUSH;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Every lookup, delete and state change by id matches on this field.
     */
    public String commitId;

    public String modelId;

    // 根据上述状态枚举类, 保存push状态
    public int pushState;

    public long createTime;

    public String jsonString;

    /**
     * this() runs first, so a record built here also gets the current time and WAIT_TO_PUSH before
     * its ids and payload are set.
     */
    public CSRealmSyncCommitWrapperModel(String commitId, String modelId, String jsonString) {
        this();
        setCommitId(commitId);
        setModelId(modelId);
        setJsonString(jsonString);
    }

    public CSRealmSyncCommitWrapperModel() {
        setCreateTime(System.currentTimeMillis());
        setPushState(PUSH_STATE.WAIT_TO_PUSH);
    }

    /**
     * 异步
     */
    public static void save(RealmInstance realm, CSRealmSyncCommitWrapperModel model) {
        realm.executeTransactionAsync(new RealmInstance.Transaction() {
            @Override
            public void execute(RealmInstance realm) {
                realm.copyToRealmOrUpdate(model);
            }
        }, null, null);
    }

    /**
     * 同步
     */
    public static void saveSync(RealmInstance realm, CSRealmSyncCommitWrapperModel model) {
        realm.executeTransaction(new RealmInstance.Transaction() {
            @Override
            public void execute(RealmInstance realm) {
                realm.copyToRealmOrUpdate(model);
            }
        });
    }

    /**
     * Returns a detached copy of the first match, or null when none matches, so changing the
     * result does not write to the database.
     */
    public static CSRealmSyncCommitWrapperModel getModelById(RealmInstance realm,
            String commitId) {
        RealmQuery<CSRealmSyncCommitWrapperModel> query = realm.where(
                CSRealmSyncCommitWrapperModel.class);
        RealmResults<CSRealmSyncCommitWrapperModel> all = query.equalTo("commitId", commitId)
                .findAll();
        return all.size() > 0 ? realm.copyFromRealm(all.get(0)) : null;
    }

    /**
     * Results are live and tied to this realm instance, so use them on the realm's thread while it
     * stays open.
     */
    public static List<CSRealmSyncCommitWrapperModel> getAllModelsByState(RealmInstance realm,
            PUSH_STATE state) {
        RealmQuery<CSRealmSyncCommitWrapperModel> query = realm.where(
                CSRealmSyncCommitWrapperModel.class);
        return query.equalTo("pushState",
                state.getIndex()).findAll();
    }

    public static List<CSRealmSyncCommitWrapperModel> getAllModels(RealmInstance instance) {
        RealmQuery<CSRealmSyncCommitWrapperModel> query = instance.where(
                CSRealmSyncCommitWrapperModel.class);
        return query.findAll();
    }

    /**
     * Every record with the id is deleted, not just the first, and no transaction is opened when
     * nothing matches.
     */
    public static void deleteModelById(RealmInstance realm, String commitId) {
        RealmQuery<CSRealmSyncCommitWrapperModel> query = realm.where(
                CSRealmSyncCommitWrapperModel.class);
        SortedRealmResults<CSRealmSyncCommitWrapperModel> all = query.equalTo("commitId", commitId)
                .findAll();
        if (all.size() > 0) {
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    all.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Empties this model's table and skips the transaction when it is already empty.
     */
    public static void deleteAllModel(RealmInstance realm) {

        RealmQuery<CSRealmSyncCommitWrapperModel> query = realm.where(
                CSRealmSyncCommitWrapperModel.class);
        SortedRealmResults<CSRealmSyncCommitWrapperModel> all = query.findAll();

        if (all.size() > 0) {
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    all.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * findFirst gives a managed object or null. isValid is checked again inside the transaction in
     * case the object was removed in the meantime; the transaction is committed either way.
     */
    public static void changeModelStateById(RealmInstance realm, String commitId,
            PUSH_STATE state) {
        CSRealmSyncCommitWrapperModel model = realm.where(CSRealmSyncCommitWrapperModel.class)
                .equalTo("commitId", commitId)
                .findFirst();
        if (null != model) {
            realm.beginTransaction();
            if (model.isValid()) {
                model.setPushState(state);
            }
            realm.commitTransaction();
        }
    }

    public String getCommitId() {
        return realmGet$commitId();
    }

    public CSRealmSyncCommitWrapperModel setCommitId(String commitId) {
        realmSet$commitId(commitId);
        return this;
    }

    public String getModelId() {
        return realmGet$modelId();
    }

    public CSRealmSyncCommitWrapperModel setModelId(String modelId) {
        realmSet$modelId(modelId);
        return this;
    }

    public PUSH_STATE getPushState() {
        return PUSH_STATE.valueOf(realmGet$pushState());
    }

    /**
     * Stores only the index, for example PUSHED is saved as 2.
     */
    public CSRealmSyncCommitWrapperModel setPushState(PUSH_STATE state) {

        realmSet$pushState(state.getIndex());

        return this;
    }

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public CSRealmSyncCommitWrapperModel setCreateTime(long createTime) {
        realmSet$createTime(createTime);
        return this;
    }

    public String getJsonString() {
        return realmGet$jsonString();
    }

    public CSRealmSyncCommitWrapperModel setJsonString(String jsonString) {
        realmSet$jsonString(jsonString);
        return this;
    }

    /**
     * These proxy accessors read and write the plain fields directly, and all public getters and
     * setters go through them.
     */
    @Override
    public String realmGet$commitId() {
        return commitId;
    }

    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$jsonString() {
        return jsonString;
    }

    @Override
    public String realmGet$modelId() {
        return modelId;
    }

    @Override
    public int realmGet$pushState() {
        return pushState;
    }

    @Override
    public void realmSet$commitId(String commitId) {
        this.commitId = commitId;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$jsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    @Override
    public void realmSet$modelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public void realmSet$pushState(int pushState) {
        this.pushState = pushState;
    }

    public static void resetState(RealmInstance realm) {
        // 已推送和推送中的记录全部改回等待推送
        RealmQuery<CSRealmSyncCommitWrapperModel> query = realm.where(
                CSRealmSyncCommitWrapperModel.class);
        // Matches state 2 or state 1.
        SortedRealmResults<CSRealmSyncCommitWrapperModel> results = query.equalTo("pushState",
                PUSH_STATE.PUSHED.getIndex())
                .or()
                .equalTo("pushState", PUSH_STATE.PUSHING.getIndex())
                .findAll();

        // A single transaction covers all updates and runs even when nothing matched, so a PUSHED
        // record (2) is saved as WAIT_TO_PUSH (0).
        realm.beginTransaction();
        for (CSRealmSyncCommitWrapperModel result : results) {
            result.setPushState(CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH);
        }
        realm.commitTransaction();
    }

    /**
     * Synchronous delete of every record in one state; no transaction is opened when nothing
     * matches.
     */
    public static void deleteModelByStateSync(RealmInstance realm, PUSH_STATE state) {
        RealmResults<CSRealmSyncCommitWrapperModel> results = realm.where(
                        CSRealmSyncCommitWrapperModel.class)
                .equalTo("pushState", state.getIndex())
                .findAll();
        if (results.size() > 0) {

            realm.beginTransaction();

            results.deleteAllFromRealm();

            realm.commitTransaction();
        }
    }
}
