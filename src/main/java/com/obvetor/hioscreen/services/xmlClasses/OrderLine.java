/*
 * XML-mapped order line. It holds the product, quantities (units, weight, in preparation,
 * prepared, served, cancelled) and state. It also has one tick field per stage from pending to
 * served, situation text, the changing-table flag and service type. Modifiers are held in a list
 * that the constructor creates empty.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class OrderLine {

    @Element(required = false) private boolean isNew = false;

    @Element(required = false) private boolean isModified = false;

    // Modifiers are written as repeated "line" elements directly inside the line element, with no
    // wrapper. This is the same entry name the order uses for its lines.
    @ElementList(entry = "line", inline = true, required = false, type = OrderLineModifier.class) private OrderLineModifiers orderLineModifiers;

    @Element(required = false) public String saleLineGuid;

    @Element(required = false) public int position;

    @Element(required = false) public int productId;

    @Element(required = false) public String description;

    @Element(required = false) public int order;

    @Element(required = false) public int state;

    @Element(required = false) public double units;

    @Element(required = false) public double weight;

    @Element(required = false) public boolean canceled;

    @Element(required = false) public long orderTicks;

    // Order converts this to and from the Realm line's creation time. A value of 0 makes Order
    // pick another source for that time.
    @Element(required = false) public long pendingTicks;

    @Element(required = false) public long toPrepareTicks;

    @Element(required = false) public long startPrepareTicks;

    @Element(required = false) public long preparedTicks;

    @Element(required = false) public long servedTicks;

    @Element(required = false) public boolean notifiedByEmail;

    @Element(required = false) public String situations;

    @Element(required = false) public double unitsInPreparation;

    @Element(required = false) public double unitsServed;

    @Element(required = false) public long version;

    // Filled by Order with the configuration's POS id at the time the line is converted.
    @Element(required = false) public long lastPosIdChanged;

    @Element(required = false) public double unitsPrepared;

    @Element(required = false) public long numericLineId;

    @Element(required = false) public double unitsCanceled;

    @Element(required = false) public boolean isChangingTable;

    @Element(required = false) public int serviceTypeId;

    // The list starts empty, so getOrderLineModifiers returns a list even when the document has no
    // modifiers.
    public OrderLine() {

        orderLineModifiers = new OrderLineModifiers();
    }

    public OrderLineModifiers getOrderLineModifiers() {

        return orderLineModifiers;
    }

    // Replaces the whole list rather than adding to it.
    public void setOrderModifiers(OrderLineModifiers value) {

        orderLineModifiers = value;
    }
}
