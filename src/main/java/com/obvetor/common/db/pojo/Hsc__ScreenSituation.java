/*
 * Realm-stored situation of a screen, holding its number, optional name, column number, visibility
 * flag and image bytes. Records are indexed by screen id, and the name getter supplies a localized
 * default when no name is stored.
 */
package com.obvetor.common.db.pojo;

import com.obvetor.common.i18n.MsgCloud;

import io.realm.RealmObject;
import io.realm.annotations.Index;

/**
 * Stores the situations of a screen
 *
 */
public class Hsc__ScreenSituation extends RealmObject {
    
    /**
     * Indexed but not a primary key, so many situations can share one screenId.
     */
    @Index
    private int screenId;
    private int situationNumber;
    private String situationName;
    private int colNumber;
    private boolean visible;
    private byte[] image;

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

    public String getSituationName() {
        // A null or empty name yields the localized "location" message, a space and the number, so
        // number 3 gives that message followed by " 3". The stored field stays null or empty.
        if (situationName==null || situationName.isEmpty())
            return MsgCloud.getMessage("location")+" "+situationNumber;
        else
            return situationName;
    }

    public void setSituationName(String situationName) {
        this.situationName = situationName;
    }    
}
