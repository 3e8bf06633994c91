/*
 * Realm model for a shop language record keyed by a String id and holding an identifier, a
 * language id and a shop id, with plain accessors.
 */
package com.obvetor.common.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class Hbot__ShopLanguage extends RealmObject {

    @Index
    @PrimaryKey
    private String id;
    private int identifier;
    private int languageId;
    private int shopId;

    /**
     * Sets the defaults: identifier 1, id "", language 0 and shop 0. Every new object starts with
     * the same primary key, so id has to be set before more than one is stored.
     */
    public Hbot__ShopLanguage() {
        setIdentifier(1);
        setId("");
        setLanguageId(0);
        setShopId(0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
}
