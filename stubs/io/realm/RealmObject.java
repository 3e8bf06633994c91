// Stand-in for Realm's RealmObject base class (in-memory, for running under Robolectric).
// A stored instance is "managed": the store keeps that very instance, so setters on it persist.
package io.realm;

import java.util.List;

public abstract class RealmObject {
    transient Realm.Store realmStore;
    transient boolean realmDeleted;

    public boolean isManaged() {
        return realmStore != null;
    }

    /** False once deleted from its store (or dropped by a cancelled transaction); unmanaged objects are valid. */
    public boolean isValid() {
        return !realmDeleted;
    }

    public void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("An unmanaged object cannot be deleted from the Realm");
        }
        if (realmDeleted) {
            throw new IllegalStateException("The object was already deleted");
        }
        realmStore.checkWrite();
        realmStore.delete(List.of(this));
    }
}
