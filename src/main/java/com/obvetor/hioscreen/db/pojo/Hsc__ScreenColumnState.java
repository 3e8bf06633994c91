/*
 * Realm object that stores a states string for one column number and records the screen it belongs
 * to in screenId.
 */
package com.obvetor.hioscreen.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Hsc__ScreenColumnState extends RealmObject {

    /**
     * Unique by colNumber alone, because screenId is not part of the key.
     */
    @PrimaryKey
    private int colNumber;
    private int screenId;
    private String states;

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public int getColNumber() {
        return colNumber;
    }

    public void setColNumber(int colNumber) {
        this.colNumber = colNumber;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }
}
