/*
 * Wraps a list of rooms for XML exchange, and the list element may be absent from the XML.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.XMLSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RoomList extends XMLSerializable implements Serializable {

    @ElementList(required=false)
    private List<Room> list;

    public RoomList() {
    }

    public RoomList(List<Room> list) {
        this.list = list;
    }

    public List<Room> getList() {
        // A missing or null list is replaced by a new empty list that is kept, so additions to it
        // persist.
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    public void setList(List<Room> list) {
        this.list = list;
    }
}
