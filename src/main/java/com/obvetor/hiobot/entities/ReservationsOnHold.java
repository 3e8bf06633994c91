package com.obvetor.hiobot.entities;

import com.obvetor.common.entities.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Holds the list of ReservationOnHold entries, which is read from and written to XML under the
 * name bookingOnHold.
 */
@Root(strict = false)
public class ReservationsOnHold extends BaseEntity {

    @ElementList(name = "bookingOnHold", required = false)
    List<ReservationOnHold> list;

    public List<ReservationOnHold> getList() {
        return list;
    }

    public void setList(List<ReservationOnHold> list) {
        this.list = list;
    }

    /**
     * Starts with an empty list so getList returns a list, not null, until setList is called.
     */
    public ReservationsOnHold() {
        this.list = new ArrayList<>();
    }
}
