// Stand-in for Realm's RealmObjectSchema (in-memory, for running under Robolectric). Records field names only.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    public RealmObjectSchema addField(String name, Class<?> type) {
        fields.put(name, type);
        return this;
    }

    public RealmObjectSchema removeField(String name) {
        fields.remove(name);
        return this;
    }

    public boolean hasField(String name) {
        return fields.containsKey(name);
    }
}
