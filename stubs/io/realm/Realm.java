// Stand-in for Realm's Realm class (in-memory, for running under Robolectric).
// Every Realm opened with the same configuration name shares one in-memory Store holding the
// model instances themselves, so objects found by queries are live. insertOrUpdate and
// copyToRealmOrUpdate store a copy (or copy the values into the stored instance with the same
// @PrimaryKey), recursing into RealmList fields. One write transaction per store at a time;
// cancelTransaction rolls the store back to how it was at beginTransaction.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Keeps the application context. A different application (a new process, or a new
     * Robolectric test) starts with empty stores, as an in-memory database would.
     */
    public static synchronized void init(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app == null) app = context;
        if (app != applicationContext) STORES.clear();
        applicationContext = app;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        return new Realm(STORES.computeIfAbsent(configuration.name, name -> new Store()));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(store, type);
    }

    /** Throws if this thread already has a write transaction open; waits while another thread has one. */
    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.end(false);
    }

    public void cancelTransaction() {
        store.end(true);
    }

    public boolean isInTransaction() {
        return store.inTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
        if (isInTransaction()) commitTransaction();
    }

    /** Runs at once on the calling thread; inside an open transaction it joins that transaction. */
    public void executeTransactionAsync(Transaction transaction) {
        if (isInTransaction()) transaction.execute(this);
        else executeTransaction(transaction);
    }

    /** Runs the transaction, then onSuccess once it has committed. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /** Runs the transaction; onSuccess follows its commit, onError takes what it threw instead. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        try {
            executeTransactionAsync(transaction);
        } catch (RuntimeException e) {
            if (onError == null) throw e;
            onError.onError(e);
            return;
        }
        if (onSuccess != null) onSuccess.onSuccess();
    }

    /** Stores a copy; the object passed in stays unmanaged (unless it already was managed). */
    public void insertOrUpdate(RealmObject object) {
        store.checkWrite();
        store.upsert(object, new IdentityHashMap<>());
    }

    /** Like insertOrUpdate, and returns the stored (managed) instance. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        store.checkWrite();
        return store.upsert(object, new IdentityHashMap<>());
    }

    /** A detached deep copy: not managed, @Ignore fields left as the constructor sets them. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null || !object.isManaged() || !object.isValid()) {
            throw new IllegalArgumentException("Only valid stored objects can be copied from the Realm");
        }
        synchronized (object.realmStore) {
            return (E) Store.detach(object, new IdentityHashMap<>());
        }
    }

    public void delete(Class<? extends RealmObject> type) {
        store.checkWrite();
        store.delete(store.objects(type));
    }

    /** Nothing to do: every instance sees the store directly. */
    public void refresh() {
    }

    /** Nothing to release. */
    @Override
    public void close() {
    }

    /** The shared in-memory data of one configuration name. */
    static final class Store {
        private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<>();

        private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        private Thread writer;
        private Map<Class<?>, List<RealmObject>> savedTables;
        private Map<Object, Object[]> savedValues;

        synchronized void begin() {
            Thread me = Thread.currentThread();
            if (writer == me) throw new IllegalStateException("This thread is already in a write transaction");
            while (writer != null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new RealmException("Interrupted while waiting for a write transaction");
                }
            }
            writer = me;
            snapshot();
        }

        synchronized void end(boolean rollback) {
            if (writer != Thread.currentThread()) throw new IllegalStateException("Not in a write transaction");
            if (rollback) restore();
            savedTables = null;
            savedValues = null;
            writer = null;
            notifyAll();
        }

        synchronized boolean inTransaction() {
            return writer == Thread.currentThread();
        }

        void checkWrite() {
            if (!inTransaction()) throw new IllegalStateException("Writes need a write transaction on this thread");
        }

        synchronized List<RealmObject> objects(Class<?> type) {
            return new ArrayList<>(tables.getOrDefault(type, Collections.emptyList()));
        }

        /** Stores obj (copy) or updates the stored instance with its key; returns the stored instance. */
        @SuppressWarnings("unchecked")
        synchronized <E> E upsert(E obj, Map<Object, Object> done) {
            if (obj == null) return null;
            if (done.containsKey(obj)) return (E) done.get(obj);
            RealmObject src = (RealmObject) obj;
            Meta meta = meta(obj.getClass());
            RealmObject dst = src.realmStore == this && !src.realmDeleted ? src : null;
            if (dst == null && meta.primaryKey != null) {
                Object key = get(meta.primaryKey, src);
                for (RealmObject stored : table(meta.type)) {
                    if (Objects.equals(get(meta.primaryKey, stored), key)) {
                        dst = stored;
                        break;
                    }
                }
            }
            boolean fresh = dst == null;
            if (fresh) dst = meta.create();
            done.put(src, dst);
            for (Field f : meta.fields) {
                Object v = get(f, src);
                if (v instanceof RealmList || (v == null && f.getType() == RealmList.class)) {
                    Object[] items = v == null ? new Object[0] : ((RealmList<?>) v).toArray();
                    RealmList<Object> target = (RealmList<Object>) get(f, dst);
                    if (target == null) target = new RealmList<>();
                    target.store = null;
                    target.clear();
                    for (Object item : items) target.add(item instanceof RealmObject ? upsert(item, done) : item);
                    target.store = this;
                    v = target;
                } else if (v instanceof RealmObject) {
                    v = upsert(v, done);
                } else if (dst == src) {
                    continue;
                } else {
                    v = copyValue(v);
                }
                set(f, dst, v);
            }
            if (fresh) {
                dst.realmStore = this;
                table(meta.type).add(dst);
            }
            return (E) dst;
        }

        /** Removes the objects and every link to them from stored objects' lists. */
        synchronized void delete(Collection<?> objects) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Object o : objects) {
                RealmObject object = (RealmObject) o;
                if (object.realmStore == this && !object.realmDeleted) {
                    object.realmDeleted = true;
                    gone.add(object);
                }
            }
            if (gone.isEmpty()) return;
            for (List<RealmObject> table : tables.values()) {
                table.removeIf(gone::contains);
                for (RealmObject stored : table) {
                    for (Field f : meta(stored.getClass()).fields) {
                        Object v = get(f, stored);
                        if (v instanceof RealmList) ((RealmList<?>) v).removeIf(gone::contains);
                        else if (v != null && gone.contains(v)) set(f, stored, null);
                    }
                }
            }
        }

        private List<RealmObject> table(Class<?> type) {
            return tables.computeIfAbsent(type, t -> new ArrayList<>());
        }

        private void snapshot() {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                List<Field> fields = meta(table.getKey()).fields;
                for (RealmObject stored : table.getValue()) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = get(fields.get(i), stored);
                        if (values[i] instanceof RealmList) savedValues.put(values[i], ((RealmList<?>) values[i]).toArray());
                    }
                    savedValues.put(stored, values);
                }
            }
        }

        @SuppressWarnings("unchecked")
        private void restore() {
            Set<Object> kept = Collections.newSetFromMap(new IdentityHashMap<>());
            savedTables.values().forEach(kept::addAll);
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject stored : table) {
                    if (!kept.contains(stored)) stored.realmDeleted = true;
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<Object, Object[]> saved : savedValues.entrySet()) {
                Object[] values = saved.getValue();
                if (saved.getKey() instanceof RealmObject) {
                    RealmObject stored = (RealmObject) saved.getKey();
                    stored.realmDeleted = false;
                    List<Field> fields = meta(stored.getClass()).fields;
                    for (int i = 0; i < values.length; i++) set(fields.get(i), stored, values[i]);
                } else {
                    RealmList<Object> list = (RealmList<Object>) saved.getKey();
                    list.store = null;
                    list.clear();
                    Collections.addAll(list, values);
                    list.store = this;
                }
            }
        }

        static Object detach(Object v, Map<Object, Object> done) {
            if (v instanceof RealmObject) {
                if (done.containsKey(v)) return done.get(v);
                Meta meta = meta(v.getClass());
                RealmObject copy = meta.create();
                done.put(v, copy);
                for (Field f : meta.fields) set(f, copy, detach(get(f, v), done));
                return copy;
            }
            if (v instanceof RealmList) {
                RealmList<Object> copy = new RealmList<>();
                for (Object item : (RealmList<?>) v) copy.add(detach(item, done));
                return copy;
            }
            return copyValue(v);
        }

        private static Object copyValue(Object v) {
            if (v instanceof byte[]) return ((byte[]) v).clone();
            if (v instanceof Date) return new Date(((Date) v).getTime());
            return v;
        }

        static Meta meta(Class<?> type) {
            return METAS.computeIfAbsent(type, Meta::new);
        }

        static Object get(Field f, Object object) {
            try {
                return f.get(object);
            } catch (IllegalAccessException e) {
                throw new RealmException(e.toString());
            }
        }

        static void set(Field f, Object object, Object value) {
            try {
                f.set(object, value);
            } catch (IllegalAccessException e) {
                throw new RealmException(e.toString());
            }
        }

        /** Nulls first; numbers by value (integers exactly); otherwise natural order. */
        @SuppressWarnings("unchecked")
        static int compare(Object a, Object b) {
            if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
            if (a instanceof Number && b instanceof Number) {
                return integral(a) && integral(b)
                        ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                        : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
            if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable<Object>) a).compareTo(b);
            return a.toString().compareTo(b.toString());
        }

        private static boolean integral(Object n) {
            return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
        }

        static boolean same(Object a, Object b) {
            return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : Objects.equals(a, b);
        }

        static Comparator<Object> comparator(Field f, Sort order) {
            Comparator<Object> ascending = (a, b) -> compare(get(f, a), get(f, b));
            return order == Sort.DESCENDING ? ascending.reversed() : ascending;
        }

        /** The stored fields of a model class: not static, transient, synthetic or @Ignore. */
        static final class Meta {
            final Class<?> type;
            final List<Field> fields = new ArrayList<>();
            final Map<String, Field> byName = new HashMap<>();
            Field primaryKey;

            Meta(Class<?> type) {
                this.type = type;
                for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int mod = f.getModifiers();
                        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                                || f.isAnnotationPresent(Ignore.class)) continue;
                        f.setAccessible(true);
                        fields.add(f);
                        byName.putIfAbsent(f.getName(), f);
                        if (f.isAnnotationPresent(PrimaryKey.class)) primaryKey = f;
                    }
                }
            }

            Field field(String name) {
                Field f = byName.get(name);
                if (f == null) throw new IllegalArgumentException("No stored field '" + name + "' in " + type.getName());
                return f;
            }

            RealmObject create() {
                try {
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return (RealmObject) constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RealmException("Cannot create " + type.getName() + ": " + e);
                }
            }
        }
    }
}
