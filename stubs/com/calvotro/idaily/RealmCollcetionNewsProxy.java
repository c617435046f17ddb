// Stands in for Realm (which can't run on a JVM here): the accessor interface Realm's annotation processor
// generates for models.RealmCollcetionNews.
package com.calvotro.idaily;

public interface RealmCollcetionNewsProxy {
    int realmGet$guid();

    void realmSet$guid(int guid);

    String realmGet$cloudToken();

    void realmSet$cloudToken(String cloudToken);

    boolean realmGet$isSynced();

    void realmSet$isSynced(boolean isSynced);

    long realmGet$saveTime();

    void realmSet$saveTime(long saveTime);

    String realmGet$jsonString();

    void realmSet$jsonString(String jsonString);
}
