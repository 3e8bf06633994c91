package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.services.XMLSerializable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Set of orders exchanged as XML with the central server and between screens (export and import of orders).
 */
@Root (name = "Orders", strict = false)
public class Orders extends XMLSerializable {

    @ElementList(entry = "order", inline = true, required = false, type = Order.class) private List<Order> list = new ArrayList<>();

    @Element(required = false) public boolean configurationChanged;

    public List<Order> getList() {

        return list;
    }

    public void setList(List<Order> list) {

        this.list = list;
    }
}
