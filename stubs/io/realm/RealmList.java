// Stand-in for Realm's RealmList (in-memory, for running under Robolectric).
// A list owned by a stored object copies unmanaged objects added to it into the store, as Realm does.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

public class RealmList<E> extends ArrayList<E> {
    /** Set while the list belongs to a stored object. */
    transient Realm.Store store;

    public RealmList() {
    }

    private E manage(E element) {
        if (store == null || !(element instanceof RealmObject)) {
            return element;
        }
        store.checkWrite();
        return store.upsert(element, new IdentityHashMap<>());
    }

    @Override
    public boolean add(E element) {
        return super.add(manage(element));
    }

    @Override
    public void add(int index, E element) {
        super.add(index, manage(element));
    }

    @Override
    public E set(int index, E element) {
        return super.set(index, manage(element));
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        for (E element : elements) {
            add(element);
        }
        return !elements.isEmpty();
    }

    /** Deletes every element from the store; the list ends up empty. */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new UnsupportedOperationException("Only a list of a stored object can delete from the Realm");
        }
        store.checkWrite();
        boolean any = !isEmpty();
        store.delete(new ArrayList<>(this));
        clear();
        return any;
    }
}
