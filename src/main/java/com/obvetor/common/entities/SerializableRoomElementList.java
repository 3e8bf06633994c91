/*
 * Wraps room elements for XML exchange. The list field is public and may be read directly while it
 * is null, whereas getList replaces null with an empty list that it keeps.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.XMLSerializable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SerializableRoomElementList  extends XMLSerializable {

    public SerializableRoomElementList() {
    }

    public SerializableRoomElementList(List<RoomElement> list) {
        // Stores the caller's list reference, so later changes to that list show up here.
        this.list = list;
    }

    @ElementList(required=false)
    public List<RoomElement> list;

    public List<RoomElement> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }
}
