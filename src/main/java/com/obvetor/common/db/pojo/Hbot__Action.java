/*
 * Realm model for a queued action keyed and indexed by a UUID queueId, with status, action id and
 * location name; the PENDING, EXECUTING and ERROR constants are marked @Ignore.
 */
package com.obvetor.common.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class Hbot__Action extends RealmObject {

    @Index
    @PrimaryKey
    private UUID queueId;
    private int statusId;
    private int actionId;
    private String locationName;

    @Ignore public static final int PENDING = 0;
    @Ignore public static final int EXECUTING = 1;
    @Ignore public static final int ERROR = 2;

    public Hbot__Action() {
    }
}
