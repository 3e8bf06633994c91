/*
 * Models one room element for XML exchange through Simple XML, where unknown elements are ignored
 * and every annotated field is optional. Amount getters report missing amounts as zero, and the
 * default product list is created on first access. Helpers copy the identity fields from another
 * element or from a booking reservation.
 */
package com.obvetor.common.entities;

import com.obvetor.common.portalrest.ReservationElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RoomElement extends BaseEntity {

    private static final long serialVersionUID = 2855517916053851284L;

    @Element(required = false)
    public int elementId;

    public String roomName;

    @Element(required = false)
    public String name;

    @Element(required = false)
    public int roomId;

    @Element(required = false)
    public int type;

    @Element(required = false)
    public BigDecimal minAmount;

    @Element(required = false)
    public BigDecimal maxAmount;

    @Element(required = false)
    public int defaultNumberOfCovers;

    @Element(required = false)
    public int defaultPriceListId;

    @Element(required = false)
    public int xposition;

    @Element(required = false)
    public int yposition;

    @Element(required = false)
    public int orientation;

    @Element(required = false)
    public boolean isOccupied;

    public boolean isSubtotal;

    @Element(required = false)
    public boolean defaultProductsModified = false;

    public BigDecimal getMinAmount() {
        return minAmount == null ? BigDecimal.ZERO : minAmount;
    }

    /**
     * True only for a positive amount: null, zero or a negative value such as -5 all count as no
     * minimum, even though getMinAmount reports null as zero.
     */
    public boolean hasMinAmount() {
        return minAmount != null && minAmount.compareTo(BigDecimal.ZERO) > 0;
    }

    public BigDecimal getMaxAmount() {
        return maxAmount == null ? BigDecimal.ZERO : maxAmount;
    }

    //--------------------------------------------------------------------------------------------

    @ElementList(required=false)
    private List<DefaultRoomProduct> defaultProducts;

    /**
     * When nothing was parsed or set, an empty list is created and kept, so additions to the
     * returned list stay on this element.
     */
    public List<DefaultRoomProduct> getDefaultProducts() {
        if (defaultProducts == null) {
            defaultProducts = new ArrayList<>();
        }

        return defaultProducts;
    }

    public void setDefaultProducts(List<DefaultRoomProduct> defaultProducts) {
        this.defaultProducts = defaultProducts;
    }

    //========================================================================

    public RoomElement() { }

    public RoomElement(int roomId, int elweId) {
        this.roomId = roomId;
        this.elementId = elweId;
        this.isOccupied =  false;
    }

    /**
     * Copies only identity, occupancy and name; amounts, position, type and default products keep
     * their defaults.
     */
    public RoomElement(RoomElement elme) {
        this.isOccupied = elme.isOccupied;
        this.roomId = elme.roomId;
        this.elementId = elme.elementId;
        this.name = elme.name;
    }

    //========================================================================

    public void setPositionsToModifiedDefaultProducts() {
        // Renumbers products 1, 2, 3 in list order, but only when the inherited isNew() is true or
        // defaultProductsModified is set; otherwise stored positions stay as they are.
        if (isNew() || defaultProductsModified) {
            int position = 0;
            for (DefaultRoomProduct product : getDefaultProducts()) {
                position++;
                product.position = position;
            }
        }
    }

    //========================================================================

    public void assignFromBookingWs(ReservationElement source) {
        this.name = source.name;
        this.roomId = source.roomId;
        // The reservation's tableId becomes this element's elementId, and occupancy is left
        // untouched.
        this.elementId = source.tableId;
    }

    //========================================================================

    public void assign(RoomElement elme) {
        // Overwrites the same four fields that the copy constructor sets.
        this.name = elme.name;
        this.roomId = elme.roomId;
        this.elementId = elme.elementId;
        this.isOccupied = elme.isOccupied;
    }
}
