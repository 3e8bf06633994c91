// Stand-in for Realm's RealmMigration interface (in-memory, for running under Robolectric).
// The in-memory store never has an older on-disk schema, so migrations are never run.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
