// Stand-in for Realm's Sort enum (in-memory, for running under Robolectric).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
