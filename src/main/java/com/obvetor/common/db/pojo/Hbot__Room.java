/*
 * Realm model whose only content is an indexed int primary key, roomId, with a getter and setter.
 */
package com.obvetor.common.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class Hbot__Room extends RealmObject {

    @Index
    @PrimaryKey
    private int roomId;

    public Hbot__Room() {
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
