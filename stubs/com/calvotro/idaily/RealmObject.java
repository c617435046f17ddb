// Stands in for Realm's io.realm.RealmObject under its app name (Realm can't run on a JVM here).
package com.calvotro.idaily;

public abstract class RealmObject implements RealmModel {
    // set when its row is deleted; transient, so it is not stored
    transient boolean removed;

    public boolean isValid() {
        // Ignores a closed Realm, unlike Realm's isValid.
        return !removed;
    }
}
