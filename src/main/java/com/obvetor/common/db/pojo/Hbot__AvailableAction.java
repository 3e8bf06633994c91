/*
 * Realm model whose only content is an indexed int primary key, hioBotActionId, with a getter and
 * setter.
 */
package com.obvetor.common.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class Hbot__AvailableAction extends RealmObject {

    @Index
    @PrimaryKey
    private int hioBotActionId;


    public Hbot__AvailableAction() {
    }

    public int getHioBotActionId() {
        return hioBotActionId;
    }

    public void setHioBotActionId(int hioBotActionId) {
        this.hioBotActionId = hioBotActionId;
    }
}
