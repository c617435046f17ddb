// Stands in for Realm (which can't run on a JVM here): the accessor interface Realm's annotation processor
// generates for clover_cloud.models.CSRealmSyncCommitWrapperModel.
package com.calvotro.idaily;

public interface CSRealmSyncCommitWrapperModelProxy {
    String realmGet$commitId();

    void realmSet$commitId(String commitId);

    String realmGet$modelId();

    void realmSet$modelId(String modelId);

    int realmGet$pushState();

    void realmSet$pushState(int pushState);

    long realmGet$createTime();

    void realmSet$createTime(long createTime);

    String realmGet$jsonString();

    void realmSet$jsonString(String jsonString);
}
