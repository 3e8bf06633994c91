package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Set of orders exchanged as XML with the central and local servers (ready orders, export and
 * import of orders). Same XML shape as the kitchen program's Orders: a root "Orders" holding the
 * orders inline as repeated "order" elements, plus configurationChanged.
 */
@Root (name = "Orders", strict = false)
public class Orders extends XMLSerializable {

    @ElementList(entry = "order", inline = true, required = false, type = Order.class) private List<Order> list = new ArrayList<>();

    @Element(required = false) public boolean configurationChanged;

    /**
     * The live list, never null after construction; callers add to it directly.
     */
    public List<Order> getList() {

        return list;
    }

    public void setList(List<Order> list) {

        this.list = list;
    }
}
