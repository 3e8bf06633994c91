package com.obvetor.hiobot.entities;

import com.obvetor.common.entities.BaseEntity;
import com.obvetor.common.entities.RoomElement;
import com.obvetor.hiobot.entities.reservation.Reservation;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Pairs a room element with a reservation and a language id for Simple XML binding; because the
 * root is not strict, unknown XML elements are ignored when reading.
 */
@Root(strict = false)
public class ReservationOnHold extends BaseEntity {

    @Element(required = false)
    private RoomElement roomElement;

    @Element(required = false)
    private Reservation reservation;

    /**
     * Optional in XML; when the element is absent the field keeps the value set by the
     * constructor.
     */
    @Element(required = false)
    private int languageId;

    public RoomElement getRoomElement() {
        return roomElement;
    }

    public void setRoomElement(RoomElement roomElement) {
        this.roomElement = roomElement;
    }

    public Reservation getReservation() {
        return reservation;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    /**
     * Starts with no room element, no reservation and language id 0, so any optional element
     * missing from the XML leaves these values in place.
     */
    public ReservationOnHold() {
        this.roomElement = null;
        this.reservation = null;
        this.languageId = 0;
    }

    public ReservationOnHold(RoomElement roomElement, Reservation reservation, int languageId) {
        this.roomElement = roomElement;
        this.reservation = reservation;
        this.languageId = languageId;
    }

}
