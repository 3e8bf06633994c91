// Stand-in for Realm's RealmSchema (in-memory, for running under Robolectric).
// It only records class names; get returns null for a class that was never created here.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema createWithPrimaryKeyField(String className, String primaryKeyField, Class<?> type) {
        RealmObjectSchema schema = new RealmObjectSchema().addField(primaryKeyField, type);
        classes.put(className, schema);
        return schema;
    }

    public void remove(String className) {
        classes.remove(className);
    }
}
