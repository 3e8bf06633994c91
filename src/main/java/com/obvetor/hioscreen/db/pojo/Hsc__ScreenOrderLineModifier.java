/*
 * Persists one modifier of an order line in Realm. Its primary key, modifierKey, is the sale line
 * guid followed by the modifier id. setModifierId builds the key when a line guid is present, and
 * setSaleGuid rebuilds it when the id is positive. The line guid should therefore be set before
 * the id, which is the order clone follows.
 */
package com.obvetor.hioscreen.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Hsc__ScreenOrderLineModifier extends RealmObject {
    public String getSaleGuid() {
        return saleGuid;
    }

    public void setSaleGuid(String saleGuid) {
        this.saleGuid = saleGuid;
        if (this.getModifierId() > 0) {
            this.modifierKey = this.getSaleLineGuid() + this.getModifierId();
        }
    }

    public String getSaleLineGuid() {
        return saleLineGuid;
    }

    public void setSaleLineGuid(String saleLineGuid) {
        this.saleLineGuid = saleLineGuid;
    }

    public int getModifierId() {
        return modifierId;
    }

    /**
     * For example, line guid "abc" and id 12 give the key "abc12". With a null or empty line guid
     * the key is left unchanged.
     */
    public void setModifierId(int modifierId) {
        this.modifierId = modifierId;

        if (this.getSaleLineGuid() != null && !this.getSaleLineGuid().equals("")) {
            this.modifierKey = this.getSaleLineGuid() + modifierId;
        }
    }

    public String getDescrition() {
        return descrition;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public Hsc__ScreenOrderLineModifier clone(String saleGuid, String saleLineGuid) {
        Hsc__ScreenOrderLineModifier result = new Hsc__ScreenOrderLineModifier();

        result.setSaleGuid(saleGuid);
        result.setSaleLineGuid(saleLineGuid);
        result.setModifierId(this.getModifierId());
        result.setDescrition(this.getDescrition());

        return result;
    }

    @PrimaryKey
    private String modifierKey;
    private String saleGuid;
    private String saleLineGuid;
    private int modifierId;
    private String descrition;
}
