// Stands in for Realm's io.realm.RealmConfiguration under its second app name (Realm can't run on a JVM here).
package com.calvotro.idaily;

import android.content.Context;

public class RealmConfiguration extends RequestBuilder {
    RealmConfiguration(Builder builder) {
        super(builder);
    }

    public static class Builder extends RequestBuilder.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
