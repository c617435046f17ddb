/*
 * Maps RealmWeathers to a Realm table of five columns keyed by token. Each proxy reads and writes
 * one row through proxyState, whose realm, row and column info come from a thread-local context
 * that copyOrUpdate fills just before calling the constructor. copyOrUpdate turns a source object
 * into a managed one, either by updating the row with the same token or by inserting a new row,
 * and createDetachedCopy turns a managed object back into a plain one. Column positions come from
 * RealmWeathersColumnInfo, looked up in the schema the static block describes, so the schema, the
 * column info and the accessors must all list the same five fields.
 */
package com.calvotro.idaily;

import com.calvotro.idaily.models.RealmWeathers;

import io.realm.BaseRealm;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Property;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Managed proxy for RealmWeathers. Getters and setters read and write the bound table row rather
 * than Java fields, so each access needs a valid realm.
 */
public class RealmWeathersRealmProxy extends RealmWeathers implements RealmProxyMarker, RealmWeathersProxy {

    /**
     * Schema of the RealmWeathers table, built once when the class loads.
     */
    public static final OsObjectSchemaInfo schemaInfo;

    /**
     * Column positions for this proxy's table, taken from the thread-local context in
     * injectObjectContext; every accessor passes them to the row.
     */
    public RealmWeathersColumnInfo columnInfo;
    /**
     * The realm, row and construction flags this proxy works through; only injectObjectContext
     * sets it.
     */
    public ProxyState<RealmWeathers> proxyState;

    static {
        // Five persisted columns and no computed ones. Only token is created as primary key and
        // indexed. The strings are nullable and index is a required integer.
        long[] persistedProperties = new long[5];
        long[] computedProperties = new long[0];
        persistedProperties[0] = Property.nativeCreatePersistedProperty("token", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), true, true);
        persistedProperties[1] = Property.nativeCreatePersistedProperty("name", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
        persistedProperties[2] = Property.nativeCreatePersistedProperty("nameEn", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
        persistedProperties[3] = Property.nativeCreatePersistedProperty("jsonString", Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
        persistedProperties[4] = Property.nativeCreatePersistedProperty("index", Property.convertFromRealmFieldType(RealmFieldType.INTEGER, true), false, false);
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("RealmWeathers", null);
        OsObjectSchemaInfo.nativeAddProperties(info.a, persistedProperties, computedProperties);
        schemaInfo = info;
    }

    public RealmWeathersRealmProxy() {
        proxyState.underConstruction = false;
    }

    /**
     * Does nothing if a proxy state already exists, so a proxy is bound to its row once and a
     * later call can't rebind it.
     */
    @Override
    public void injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The thread-local context is how a no-argument constructor learns its row: copyOrUpdate
        // fills it just before new RealmWeathersRealmProxy() and clears it right after.
        final BaseRealm.RealmThreadContext context = (BaseRealm.RealmThreadContext) BaseRealm.objectContext.get();
        this.columnInfo = (RealmWeathersColumnInfo) context.columnInfo;

        this.proxyState = new ProxyState<RealmWeathers>(this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        // copyOrUpdate always passes false here, so setters called while the object is being built
        // leave the row alone.
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
    }

    @Override
    public int realmGet$index() {
        // Each getter checks the realm first, so a read after the realm is closed or invalid
        // throws instead of touching a stale row.
        proxyState.realm.checkIfValid();
        // The column holds a 64-bit value and the cast keeps only the low 32 bits, e.g. a stored
        // 4294967297 reads back as 1.
        return (int) proxyState.row.getLong(columnInfo.indexIndex);
    }

    @Override
    public String realmGet$jsonString() {
        proxyState.realm.checkIfValid();
        // A null column reads back as null, matching the setters below, which store a Java null as
        // a column null.
        return (java.lang.String) proxyState.row.getString(columnInfo.jsonStringIndex);
    }

    @Override
    public String realmGet$name() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.nameIndex);
    }

    @Override
    public String realmGet$nameEn() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.nameEnIndex);
    }

    /**
     * The primary key is set when the row is created, and realmSet$token refuses any later change.
     */
    @Override
    public String realmGet$token() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.tokenIndex);
    }

    @Override
    public void realmSet$index(int value) {
        // While the object is being created, a value is written only if default values are
        // accepted. Otherwise the call is ignored, so field initialisers can't overwrite the new
        // row.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            // The trailing true marks this write as a default value.
            row.getTable().setLong(columnInfo.indexIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        // Outside construction the value goes straight to the row; Realm allows this only inside a
        // write transaction and throws otherwise.
        proxyState.row.setLong(columnInfo.indexIndex, value);
    }

    /**
     * Same three cases as realmSet$index: ignored or written as a default during construction, and
     * written directly afterwards, with a null clearing the column in both write paths.
     */
    @Override
    public void realmSet$jsonString(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            // A null string is stored as a column null, not as text.
            if (value == null) {
                row.getTable().setNull(columnInfo.jsonStringIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.jsonStringIndex, row.getIndex(), value, true);
            return;
        }
        // The validity check comes before the null test, so a closed realm throws even for a null
        // value.
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.jsonStringIndex);
        } else {
            proxyState.row.setString(columnInfo.jsonStringIndex, value);
        }
    }

    /**
     * Same pattern as realmSet$jsonString, on the name column.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.nameIndex);
        } else {
            proxyState.row.setString(columnInfo.nameIndex, value);
        }
    }

    /**
     * Same pattern as realmSet$jsonString, on the nameEn column.
     */
    @Override
    public void realmSet$nameEn(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.nameEnIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameEnIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.nameEnIndex);
        } else {
            proxyState.row.setString(columnInfo.nameEnIndex, value);
        }
    }

    @Override
    public void realmSet$token(String value) {
        // The key was already set when the row was created, so the call is ignored during
        // construction. Any later change throws once the realm is confirmed valid.
        if (proxyState.underConstruction) {
            return;
        }
        proxyState.realm.checkIfValid();
        throw new RealmException("Primary key field 'token' cannot be changed after object was created.");
    }

    /**
     * Builds a new index lookup from the given schema on every call; nothing is cached here.
     */
    public static RealmWeathersColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmWeathersColumnInfo(schemaInfo);
    }

    /**
     * Returns a managed RealmWeathers for object in realm. The cache maps each source object to
     * its managed copy, so a source seen twice yields the same result. With update set, a row with
     * the same token is overwritten; if none exists, a new row is inserted.
     */
    public static RealmWeathers copyOrUpdate(RealmInstance realm, RealmWeathersColumnInfo columnInfo, RealmWeathers object, boolean update, Map<RealmModel, RealmProxyMarker> cache, Set<ImportFlag> flags) {
        final ImportFlag checkSameValuesFlag = ImportFlag.CHECK_SAME_VALUES_BEFORE_SET;
        // Only a proxy has a proxy state, so a plain RealmWeathers skips the thread and path
        // checks and goes straight on to be copied.
        final boolean isObjectRealmModel = object instanceof RealmProxyMarker;

        // A proxy with no realm is treated like a plain object.
        if (isObjectRealmModel && ((RealmProxyMarker) object).getProxyState().realm != null) {
            final BaseRealm cachedRealm = ((RealmProxyMarker) object).getProxyState().realm;
            // A proxy from a realm on another thread can't be copied here.
            if (cachedRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
            // The same file path means the object is already managed by this realm, so it is
            // returned unchanged.
            if (cachedRealm.configuration.path.equals(realm.configuration.path)) {
                return object;
            }
        }
        // Fetched once up front; the update branch fills it and clears it around the proxy it
        // builds.
        final BaseRealm.RealmThreadContext objectContext = (BaseRealm.RealmThreadContext) BaseRealm.objectContext.get();
        // Checked before any table lookup, so a source repeated within one copy run costs no query
        // and maps to one row.
        RealmModel realmObject = (RealmModel) cache.get(object);
        if (realmObject != null) {
            return (RealmWeathers) realmObject;
        }

        if (update) {
            // With update set, the token is searched for in the primary key column before anything
            // is written.
            Table table = realm.schema.getTable(RealmWeathers.class);
            long pkColumnIndex = columnInfo.tokenIndex;
            // The source's own getter is used, so a plain object supplies its Java field and a
            // proxy supplies its column.
            String value = object.realmGet$token();
            long rowIndex;
            // A null token is searched for as a null key rather than skipped.
            if (value == null) {
                rowIndex = Table.nativeFindFirstNull(table.a, pkColumnIndex);
            } else {
                // A string token must match exactly, and NO_MATCH comes back when no row has it.
                rowIndex = Table.nativeFindFirstString(table.a, pkColumnIndex, value);
            }
            // No row has this token, so update is cleared and the insert branch below creates one.
            if (rowIndex == Table.NO_MATCH) {
                update = false;
            } else {
                try {
                    UncheckedRow uncheckedRow = table.getUncheckedRow(rowIndex);
                    List<String> errFields = Collections.emptyList();
                    // The proxy constructor takes its row and column info from this thread-local
                    // context, so the context must be filled before construction. The finally
                    // block clears it even if construction throws, so the next proxy on this
                    // thread can't pick up this row.
                    objectContext.realm = realm;
                    objectContext.row = uncheckedRow;
                    objectContext.columnInfo = columnInfo;
                    // false so that anything the constructor sets cannot write into the existing
                    // row before the builder below does.
                    objectContext.acceptDefaultValue = false;
                    objectContext.excludedFields = errFields;
                    realmObject = new RealmWeathersRealmProxy();
                    // Cached at once, so the same source later in this run reuses this proxy.
                    cache.put(object, (RealmProxyMarker) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update is still true only when a row with this token was found, and the builder then
        // overwrites that row's values.
        if (update) {
            Table table = realm.schema.getTable(RealmWeathers.class);
            // maxColumnIndex comes from the column info passed in, not from the schema.
            long columnCount = columnInfo.maxColumnIndex;
            long sharedRealmPtr = table.c.getNativePtr();
            long tablePtr = table.a;
            // The builder gets maxColumnIndex + 1 slots, so every column index is a valid slot,
            // e.g. 5 slots when maxColumnIndex is 4.
            long builderPtr = OsObjectBuilder.nativeCreateBuilder(columnCount + 1L);
            // With CHECK_SAME_VALUES_BEFORE_SET, fields whose stored value already matches are not
            // rewritten.
            boolean ignoreSameValues = flags.contains(checkSameValuesFlag);

            // Add all non-"object reference" fields
            String tokenValue = object.realmGet$token();
            // All five fields are supplied, with a null string as an explicit null, so every
            // column of the matched row takes the source's value.
            if (tokenValue == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.tokenIndex);
            } else {
                // The token is written too; it equals the row's key, so the match found above
                // still holds.
                OsObjectBuilder.nativeAddString(builderPtr, columnInfo.tokenIndex, tokenValue);
            }
            String nameValue = object.realmGet$name();
            if (nameValue == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.nameIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, columnInfo.nameIndex, nameValue);
            }
            String nameEnValue = object.realmGet$nameEn();
            if (nameEnValue == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.nameEnIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, columnInfo.nameEnIndex, nameEnValue);
            }
            String jsonStringValue = object.realmGet$jsonString();
            if (jsonStringValue == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.jsonStringIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, columnInfo.jsonStringIndex, jsonStringValue);
            }
            Integer indexValue = object.realmGet$index();
            if (indexValue == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.indexIndex);
            } else {
                // index is written as a 64-bit integer from its int value.
                OsObjectBuilder.nativeAddInteger(builderPtr, columnInfo.indexIndex, indexValue.intValue());
            }

            // The builder holds native memory, so it is destroyed whether or not the write
            // succeeds.
            try {
                // true updates the row with a matching key. The returned row is not kept because
                // the proxy made above already points at that row.
                OsObjectBuilder.nativeCreateOrUpdate(sharedRealmPtr, tablePtr, builderPtr, true, ignoreSameValues);
            } finally {
                OsObjectBuilder.nativeDestroyBuilder(builderPtr);
            }
        } else {
            // A cache hit here returns the earlier managed object instead of inserting a second
            // row.
            RealmProxyMarker cachedObject = cache.get(object);
            if (cachedObject != null) {
                realmObject = (RealmModel) cachedObject;
            } else {
                // Insert path: the builder gets all five values and creates the new row in one
                // native call.
                Table table = realm.schema.getTable(RealmWeathers.class);
                long columnCount = columnInfo.maxColumnIndex;
                OsSharedRealm sharedRealm = table.c;
                long sharedRealmPtr = sharedRealm.getNativePtr();
                long tablePtr = table.a;
                long builderPtr = OsObjectBuilder.nativeCreateBuilder(columnCount + 1L);
                // The shared realm's context is needed to wrap the new native row below.
                NativeObjectContext context = sharedRealm.context;
                flags.contains(checkSameValuesFlag);

                // Add all non-"object reference" fields
                String tokenValue = object.realmGet$token();
                if (tokenValue == null) {
                    OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.tokenIndex);
                } else {
                    OsObjectBuilder.nativeAddString(builderPtr, columnInfo.tokenIndex, tokenValue);
                }
                String nameValue = object.realmGet$name();
                if (nameValue == null) {
                    OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.nameIndex);
                } else {
                    OsObjectBuilder.nativeAddString(builderPtr, columnInfo.nameIndex, nameValue);
                }
                String nameEnValue = object.realmGet$nameEn();
                if (nameEnValue == null) {
                    OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.nameEnIndex);
                } else {
                    OsObjectBuilder.nativeAddString(builderPtr, columnInfo.nameEnIndex, nameEnValue);
                }
                String jsonStringValue = object.realmGet$jsonString();
                if (jsonStringValue == null) {
                    OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.jsonStringIndex);
                } else {
                    OsObjectBuilder.nativeAddString(builderPtr, columnInfo.jsonStringIndex, jsonStringValue);
                }
                Integer indexValue = object.realmGet$index();
                if (indexValue == null) {
                    OsObjectBuilder.nativeAddNull(builderPtr, columnInfo.indexIndex);
                } else {
                    OsObjectBuilder.nativeAddInteger(builderPtr, columnInfo.indexIndex, indexValue.intValue());
                }

                // Assigned inside try so the builder is freed even if the insert throws; row is
                // used only after the insert succeeds.
                UncheckedRow row;
                try {
                    // false means insert only. No existing row with the same token is updated.
                    long rowPtr = OsObjectBuilder.nativeCreateOrUpdate(sharedRealmPtr, tablePtr, builderPtr, false, false);
                    // Wraps the new row's native pointer so the proxy can read and write it.
                    row = new UncheckedRow(context, table, rowPtr);
                } finally {
                    OsObjectBuilder.nativeDestroyBuilder(builderPtr);
                }
                // Column info is fetched again from the schema after checkIndices, so the new
                // proxy uses the realm's current column indices.
                BaseRealm.RealmThreadContext newObjectContext = (BaseRealm.RealmThreadContext) BaseRealm.objectContext.get();
                RealmSchema realmObjectSchema = realm.schema;
                realmObjectSchema.checkIndices();
                ColumnInfo schemaColumnInfo = realmObjectSchema.columnIndices.getColumnInfo(RealmWeathers.class);
                List<String> excludeFields = Collections.emptyList();
                newObjectContext.realm = realm;
                newObjectContext.row = row;
                // Unlike the update path, this proxy gets the schema's column info rather than the
                // columnInfo argument.
                newObjectContext.columnInfo = schemaColumnInfo;
                newObjectContext.acceptDefaultValue = false;
                newObjectContext.excludedFields = excludeFields;
                realmObject = new RealmWeathersRealmProxy();
                // The context is cleared right after construction, so the next proxy on this
                // thread starts empty.
                newObjectContext.clear();
                // Cached after the row exists, so a later occurrence of the same source maps to
                // this row instead of a second insert.
                cache.put(object, (RealmProxyMarker) realmObject);
            }
        }
        // The result is one of four things: the source itself when it is already managed here, a
        // cached copy, a proxy over the updated row, or a proxy over the new row.
        return (RealmWeathers) realmObject;
    }

    /**
     * Builds an unmanaged copy of the current field values, or returns null past maxDepth. The
     * cache keeps one copy per source and the smallest depth it was reached at. A source seen
     * again at the same or a greater depth reuses its copy as is. One reached at a shallower depth
     * is refilled and its depth lowered, e.g. first at depth 3 and then at 1, minDepth becomes 1.
     */
    public static RealmWeathers createDetachedCopy(RealmWeathers realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmProxyMarker.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 2, calls at depths 0, 1 and 2 make copies and a call at depth 3
        // returns null.
        if (currentDepth > maxDepth) {
            return null;
        }
        RealmProxyMarker.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmWeathers unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RealmWeathers();
            // The cache entry records the depth at which this copy was first made.
            cache.put(realmObject, new RealmProxyMarker.CacheData<RealmModel>(currentDepth, (RealmModel) unmanagedObject));
        } else {
            // Example: a source copied first at depth 1 and visited again at depth 2 gets the same
            // copy back untouched.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmWeathers) cachedObject.object;
            } else {
                unmanagedObject = (RealmWeathers) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }

        // These are the plain RealmWeathers setters, so the copy is not bound to any realm.
        unmanagedObject.realmSet$token(realmObject.realmGet$token());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$nameEn(realmObject.realmGet$nameEn());
        unmanagedObject.realmSet$jsonString(realmObject.realmGet$jsonString());
        // index goes through realmGet$index, so a stored value beyond the int range is cut to its
        // low 32 bits in the copy as well.
        unmanagedObject.realmSet$index(realmObject.realmGet$index());

        // The copy holds plain values, so later writes to the managed row don't reach it.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object prints a fixed text instead of reading its columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmWeathers = proxy[");
        stringBuilder.append("{token:");
        // A null string prints as the word null, e.g. {name:null}.
        stringBuilder.append(realmGet$token() != null ? realmGet$token() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nameEn:");
        stringBuilder.append(realmGet$nameEn() != null ? realmGet$nameEn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jsonString:");
        stringBuilder.append(realmGet$jsonString() != null ? realmGet$jsonString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{index:");
        // index is an int and prints as a number, with no null case.
        stringBuilder.append(realmGet$index());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> getProxyState() {
        // Gives code that handles any proxy access to the realm and row, as copyOrUpdate uses it
        // for its source.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Identity is the realm file path, the table name and the row index, the same as in
        // equals, so two proxies for one row hash alike. The 64-bit row index is folded into 32
        // bits by an xor with its upper half.
        String realmName = proxyState.realm.configuration.path;
        // The table name comes from the row itself, so proxies of different classes hash apart.
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getIndex();

        // Example: row index 5 has a zero upper half, so the last step computes 31 * result + 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class must match exactly, so a proxy never equals an unmanaged RealmWeathers with
        // the same values.
        if (o == null || RealmWeathersRealmProxy.class != o.getClass()) return false;

        RealmWeathersRealmProxy aRealmWeathers = (RealmWeathersRealmProxy)o;

        String path = proxyState.realm.configuration.path;
        String otherPath = aRealmWeathers.proxyState.realm.configuration.path;
        // Paths compare by value, so proxies from two instances opened on the same file can still
        // be equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aRealmWeathers.proxyState.row.getTable().getName();
        // Tables compare by name, which keeps rows of different classes apart even when their
        // indices are equal.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Once path and table match, the row index alone decides.
        if (proxyState.row.getIndex() != aRealmWeathers.proxyState.row.getIndex()) return false;

        return true;
    }

    /**
     * Column indices of RealmWeathers, looked up by name in the realm's schema so that accessors
     * don't depend on declaration order.
     */
    public static final class RealmWeathersColumnInfo extends ColumnInfo {
        /**
         * Column index of each field as returned by addColumnDetails; accessors and builders reach
         * columns only through these values.
         */
        public long tokenIndex;
        public long nameIndex;
        public long nameEnIndex;
        public long jsonStringIndex;
        public long indexIndex;
        /**
         * Read by copyOrUpdate when it creates object builders.
         */
        public long maxColumnIndex;

        public RealmWeathersColumnInfo(OsSchemaInfo schemaInfo) {
            // Room for the five columns.
            super(5, true);
            // Looked up by the same class name the static block gave the schema.
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmWeathers");
            // The field name and column name are the same here, and the returned value is that
            // column's index in the table.
            this.tokenIndex = this.addColumnDetails("token", "token", objectSchemaInfo);
            this.nameIndex = this.addColumnDetails("name", "name", objectSchemaInfo);
            this.nameEnIndex = this.addColumnDetails("nameEn", "nameEn", objectSchemaInfo);
            this.jsonStringIndex = this.addColumnDetails("jsonString", "jsonString", objectSchemaInfo);
            this.indexIndex = this.addColumnDetails("index", "index", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            final RealmWeathersColumnInfo src_ = (RealmWeathersColumnInfo) src;
            final RealmWeathersColumnInfo dst_ = (RealmWeathersColumnInfo) dst;
            dst_.tokenIndex = src_.tokenIndex;
            dst_.nameIndex = src_.nameIndex;
            dst_.nameEnIndex = src_.nameEnIndex;
            dst_.jsonStringIndex = src_.jsonStringIndex;
            dst_.indexIndex = src_.indexIndex;
            dst_.maxColumnIndex = src_.maxColumnIndex;
        }
    }
}
