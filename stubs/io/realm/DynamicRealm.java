// Stand-in for Realm's DynamicRealm (in-memory, for running under Robolectric). Only exposes a schema.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
