// Stands in for Realm (which can't run on a JVM here): the app context Realm was started with.
package com.calvotro.idaily;

import android.content.Context;

public final class RealmContexts {
    /** Set by RealmInstance.init. */
    public static Context DEFAULT;
}
