/*
 * Realm object that links an order number to a name and to the screen recorded in screenId.
 */
package com.obvetor.hioscreen.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Hsc__ScreenOrder extends RealmObject {

    private int screenId;
    /**
     * orderNumber alone is the primary key, so there is one stored row per number regardless of
     * screenId.
     */
    @PrimaryKey
    private int orderNumber;
    private String name;

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
