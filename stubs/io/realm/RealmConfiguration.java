// Stands in for Realm's io.realm.RealmConfiguration (Realm can't run on a JVM here).
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class RealmConfiguration {
    /** The file in the app's files dir. */
    public final String path;
    public final long schemaVersion;
    public final RealmMigration migration;

    protected RealmConfiguration(Builder builder) {
        // The path is kept as given, not made canonical as Realm's getPath is, so two spellings of
        // one file open as two.
        path = new File(builder.context.getFilesDir(), builder.name).getPath();
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private final Context context;
        public String name = "default.realm";
        public long schemaVersion;
        public RealmMigration migration;
        /** Recorded only: any model class can be stored in any file. */
        public final Set<Object> modules = new HashSet<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addModule(Object module) {
            modules.add(module);
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
