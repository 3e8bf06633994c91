/*
 * Realm-stored slide image of a screen, ordered by position and keyed by a random UUID string that
 * has no setter. generateKey must therefore run before the first save, or the key stays null.
 */
package com.obvetor.common.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/**
 * Stores the slide images of a screen
 *
 */
public class Hsc__ScreenSlideImage extends RealmObject {

    @PrimaryKey
    private String key;
    private int screenId;
    private int position;
    private byte[] image;

    public Hsc__ScreenSlideImage() {
    }

    /**
     * Each call replaces the key with new random UUID text.
     */
    public void generateKey() {
        key = UUID.randomUUID().toString();
    }

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
