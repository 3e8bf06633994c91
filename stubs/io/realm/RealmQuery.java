// Stand-in for Realm's RealmQuery (in-memory, for running under Robolectric).
// Fields are named by their Java field name; numbers compare by value across boxed types.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> type;
    private final Realm.Store.Meta meta;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private final List<Object[]> sorts = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> type) {
        this.store = store;
        this.type = type;
        this.meta = Realm.Store.meta(type);
    }

    private RealmQuery<E> filter(String field, Predicate<Object> test) {
        Field f = meta.field(field);
        filters.add(object -> test.test(Realm.Store.get(f, object)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        return filter(field, v -> Realm.Store.same(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Object value) {
        return filter(field, v -> !Realm.Store.same(v, value));
    }

    /** An empty array matches nothing. */
    public RealmQuery<E> in(String field, Object[] values) {
        return filter(field, v -> {
            for (Object value : values) {
                if (Realm.Store.same(v, value)) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return filter(field, v -> v != null && Realm.Store.compare(v, value) > 0);
    }

    /** Both ends are included. */
    public RealmQuery<E> between(String field, Date from, Date to) {
        return filter(field, v -> v != null && Realm.Store.compare(v, from) >= 0 && Realm.Store.compare(v, to) <= 0);
    }

    /** Case-sensitive substring match. */
    public RealmQuery<E> contains(String field, String value) {
        // This stub matches a field of any type through its toString, unlike Realm, which throws
        // IllegalArgumentException when contains is used on a field that is not a string.
        return filter(field, v -> v != null && v.toString().contains(value));
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    /** Several sort calls combine, the first one being the primary order. */
    public RealmQuery<E> sort(String field, Sort order) {
        sorts.add(new Object[] {meta.field(field), order});
        return this;
    }

    public long count() {
        return findAll().size();
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(store, type);
        for (RealmObject object : store.objects(type)) {
            if (filters.stream().allMatch(test -> test.test(object))) results.add(type.cast(object));
        }
        for (int i = sorts.size() - 1; i >= 0; i--) {
            results.sort(Realm.Store.comparator((Field) sorts.get(i)[0], (Sort) sorts.get(i)[1]));
        }
        return results;
    }

    /** Long for integer fields, Double/Float for floating ones, null when nothing matches. */
    public Number min(String field) {
        Field f = meta.field(field);
        Number min = null;
        for (E object : findAll()) {
            Object v = Realm.Store.get(f, object);
            if (v instanceof Number && (min == null || Realm.Store.compare(v, min) < 0)) min = (Number) v;
        }
        return min == null || min instanceof Double || min instanceof Float ? min : Long.valueOf(min.longValue());
    }
}
