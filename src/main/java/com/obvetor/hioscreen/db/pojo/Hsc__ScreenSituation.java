/*
 * Realm-persisted record of one situation on a screen: an indexed screen id, a situation number, a
 * column number, a visibility flag, raw image bytes and an optional name. The getters and setters
 * read and write fields directly. Only the name getter derives a value, and it falls back to a
 * localized label when no name is stored.
 */
package com.obvetor.hioscreen.db.pojo;

import com.obvetor.hioscreen.i18n.MsgCloud;

import io.realm.RealmObject;
import io.realm.annotations.Index;

public class Hsc__ScreenSituation extends RealmObject {

    /**
     * A Realm index on screenId lets queries that filter by screen find matching records without
     * scanning every row.
     */
    @Index
    private int screenId;

    private int situationNumber;
    private int colNumber;
    private boolean visible;
    private byte[] image;
    private String situationName;

    public Hsc__ScreenSituation() {
    }

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public int getSituationNumber() {
        return situationNumber;
    }

    public void setSituationNumber(int situationNumber) {
        this.situationNumber = situationNumber;
    }

    public int getColNumber() {
        return colNumber;
    }

    public void setColNumber(int colNumber) {
        this.colNumber = colNumber;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    /**
     * A null or empty name yields the "location" message, a space and the number, so number 3
     * gives that label followed by " 3". The stored field itself is not changed.
     */
    public String getSituationName() {
        if (situationName == null || situationName.isEmpty())
            return MsgCloud.getMessage("location") + " " + situationNumber;
        return situationName;
    }

    public void setSituationName(String situationName) {
        this.situationName = situationName;
    }
}
