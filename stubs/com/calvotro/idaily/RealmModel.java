// Stands in for Realm's io.realm.RealmModel under its app name (Realm can't run on a JVM here).
package com.calvotro.idaily;

public interface RealmModel {
}
