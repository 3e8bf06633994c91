// Stand-in for Realm's RealmObjectProxy interface (in-memory, for running under Robolectric).
// No object is ever a proxy here; the interface only exists for instanceof checks in model classes.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
