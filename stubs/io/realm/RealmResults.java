// Stand-in for Realm's RealmResults (in-memory, for running under Robolectric).
// A snapshot list of the stored (live) instances that matched; it does not auto-update.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final transient Realm.Store store;
    private final transient Class<E> type;

    RealmResults(Realm.Store store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    /** A new results list, stably sorted, so sort(a).sort(b) orders by b, then a. */
    public RealmResults<E> sort(String field, Sort order) {
        RealmResults<E> sorted = new RealmResults<>(store, type);
        sorted.addAll(this);
        sorted.sort(Realm.Store.comparator(Realm.Store.meta(type).field(field), order));
        return sorted;
    }

    /** Deletes every element from the store; the results end up empty. */
    public boolean deleteAllFromRealm() {
        store.checkWrite();
        boolean any = !isEmpty();
        store.delete(new ArrayList<>(this));
        clear();
        return any;
    }
}
