/*
 * Realm-persisted slide image for a screen, holding raw image bytes and a position, identified by
 * a string primary key. The constructor leaves the key unset, and generateKey is the only member
 * that assigns it.
 */
package com.obvetor.hioscreen.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class Hsc__ScreenSlideImage extends RealmObject {
    @PrimaryKey
    private String key;
    private int screenId;

    private int position;
    private byte[] image;

    public Hsc__ScreenSlideImage() {
    }

    /**
     * Each call assigns a fresh random UUID string, so two calls give two different keys.
     */
    public void generateKey() {
        this.key = UUID.randomUUID().toString();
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
