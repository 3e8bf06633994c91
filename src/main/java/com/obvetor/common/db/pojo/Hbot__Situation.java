/*
 * Realm model whose only content is an indexed int primary key, situationId, with a getter and
 * setter.
 */
package com.obvetor.common.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class Hbot__Situation extends RealmObject {

    @Index
    @PrimaryKey
    private int situationId;

    public Hbot__Situation() {
    }

    public int getSituationId() {
        return situationId;
    }

    public void setSituationId(int situationId) {
        this.situationId = situationId;
    }
}
