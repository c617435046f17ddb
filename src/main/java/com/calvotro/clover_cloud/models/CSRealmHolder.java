/*
 * Builds a single Realm configuration for the commit-wrapper database file and opens instances
 * against it through getRealm, so every caller shares the same file and schema.
 */
package com.calvotro.clover_cloud.models;

import com.calvotro.clover_cloud.models.modules.CSCommitWarpperModule;
import com.calvotro.idaily.RealmInstance;

import io.realm.BaseRealm;
import io.realm.RealmConfiguration;

/**
 * 持有提交记录库的Realm配置
 */
public class CSRealmHolder {

    public final RealmConfiguration mRealmConfig;

    public CSRealmHolder() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder(BaseRealm.applicationContext);
        builder.name = "library.commit_wrapper.realm";
        // Emptying the builder's module set before adding one module limits the schema to that
        // module's classes.
        builder.modules.clear();
        builder.addModule(new CSCommitWarpperModule());

        mRealmConfig = builder.build();
    }

    public RealmInstance getRealm() {
        return RealmInstance.getInstance(mRealmConfig);
    }
}
