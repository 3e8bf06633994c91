/*
 * Persists, with the order number as primary key, a send type and a number of seconds. The type is
 * a plain int, kept separate from the nested Type enum that names the modes.
 */
package com.obvetor.hioscreen.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Hsc__ScreenSendOrder extends RealmObject {

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public enum Type {
        MANUAL,
        AUTOMATIC_AFTER_INSERTING_ORDERS,
        AUTOMATIC_AFTER_PREVIOUS_ORDER
    }

    @PrimaryKey
    private int order;
    private int type;
    private long seconds;
}
