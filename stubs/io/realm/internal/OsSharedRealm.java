// Stands in for Realm (io.realm.internal.OsSharedRealm), whose native core can't run on a JVM here.
// The data of one Realm file, shared by every open instance of that file in the process. Its rows are the
// model objects themselves; each commit writes every table as Gson JSON to the file in the app's files dir.
package io.realm.internal;

import com.calvotro.idaily.RealmSchema;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.realm.DynamicRealm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class OsSharedRealm {
    // the primary keys of the stored models (real Realm reads them from its generated schema)
    private static final Map<String, String> PRIMARY_KEYS = Map.of("RealmWeathers", "token",
            "RealmCollcetionNews", "guid", "RealmNewsRelated", "guid", "CSRealmSyncCommitWrapperModel", "commitId");
    private static final Map<String, OsSharedRealm> OPEN = new HashMap<>();
    private static final Gson GSON = new Gson();

    /** The file's content: its schema version and each table (named by the model's simple class name). */
    private static final class Stored {
        long version;
        Map<String, JsonArray> tables = new HashMap<>();
    }

    private final File file;
    // held for the whole of a write transaction, and for each read
    private final ReentrantLock lock = new ReentrantLock();
    private final Map<String, List<Object>> tables = new HashMap<>();
    private Stored stored;

    private OsSharedRealm(File file) {
        this.file = file;
        read();
    }

    /** The data of the configuration's file, read (and migrated) on its first use in this process. */
    public static synchronized OsSharedRealm get(RealmConfiguration config) {
        OsSharedRealm shared = OPEN.get(config.path);
        if (shared == null) {
            shared = new OsSharedRealm(new File(config.path));
            // A stored version above the configured one opens as it is; Realm refuses a schema
            // version lower than the file's.
            if (shared.stored.version < config.schemaVersion) {
                if (shared.file.exists() && config.migration != null) {
                    config.migration.migrate(new DynamicRealm(new RealmSchema(shared)),
                            shared.stored.version, config.schemaVersion);
                }
                shared.stored.version = config.schemaVersion;
                shared.write();
            }
            OPEN.put(config.path, shared);
        }
        return shared;
    }

    /** Forgets every file read so far, so that each is read again on its next open, as in a new process. */
    public static synchronized void forgetAll() {
        OPEN.clear();
    }

    private void read() {
        tables.clear();
        stored = new Stored();
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                stored = GSON.fromJson(in, Stored.class);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    private void write() {
        tables.forEach((name, rows) -> stored.tables.put(name, GSON.toJsonTree(rows).getAsJsonArray()));
        File tmp = new File(file.getPath() + ".tmp");
        try {
            Files.write(tmp.toPath(), GSON.toJson(stored).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /** The stored JSON rows of a class, for the schema changes of a migration; null when there are none. */
    public JsonArray storedRows(String className) {
        return stored.tables.get(className);
    }

    private List<Object> table(Class<?> type) {
        return tables.computeIfAbsent(type.getSimpleName(), name -> {
            List<Object> rows = new ArrayList<>();
            JsonArray json = stored.tables.get(name);
            if (json != null) {
                for (JsonElement row : json) {
                    rows.add(GSON.fromJson(row, type));
                }
            }
            return rows;
        });
    }

    /** The stored objects of a class that match. */
    public List<Object> find(Class<?> type, Predicate<Object> match) {
        lock.lock();
        try {
            // These are the stored rows themselves, not copies: changing their fields changes the
            // data with no transaction check, where Realm throws outside a transaction.
            return table(type).stream().filter(match).collect(Collectors.toList());
        } finally {
            lock.unlock();
        }
    }

    /** Stores a copy of the object and returns it; with update, it replaces the row with the same primary key. */
    public <E> E insert(E object, boolean update) {
        checkInTransaction();
        List<Object> rows = table(object.getClass());
        E copy = copy(object);
        String key = PRIMARY_KEYS.get(object.getClass().getSimpleName());
        if (update && key != null) {
            Field field = field(object.getClass(), key);
            for (int i = 0; i < rows.size(); i++) {
                if (Objects.equals(valueOf(field, rows.get(i)), valueOf(field, object))) {
                    rows.set(i, copy);
                    return copy;
                }
            }
        }
        // Without update, a second row with the same primary key is added; Realm's copyToRealm
        // throws on a duplicate key.
        rows.add(copy);
        return copy;
    }

    public void delete(Collection<?> rows) {
        checkInTransaction();
        for (Object row : rows) {
            table(row.getClass()).remove(row);
        }
    }

    public void beginTransaction() {
        // The lock is reentrant, so a nested begin doesn't fail as in Realm, and each begin needs
        // its own commit or cancel.
        lock.lock();
    }

    public void commitTransaction() {
        try {
            write();
        } finally {
            lock.unlock();
        }
    }

    /** Drops the transaction's changes by reading the file again. */
    public void cancelTransaction() {
        try {
            read();
        } finally {
            lock.unlock();
        }
    }

    private void checkInTransaction() {
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** A detached copy of a model object. */
    @SuppressWarnings("unchecked")
    public static <E> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    public static Field field(Class<?> type, String name) {
        try {
            return type.getField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName(), e);
        }
    }

    public static Object valueOf(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
