/*
 * Kitchen order in XML form, made of a header and a flat list of lines, each line carrying
 * modifiers. The class converts between this form and the Realm objects Hsc__ScreenOrderHeader,
 * Hsc__ScreenOrderLine and Hsc__ScreenOrderLineModifier. createFromOrderHeader copies a stored
 * header and its lines into a new Order ready to serialize. createOrderHeaderFromOrder goes the
 * other way inside the caller's Realm. It builds new Realm objects, picks each line's creation
 * time and may keep an already-stored line instead of the incoming one. It stores everything with
 * copyToRealmOrUpdate, so the caller must hold an open write transaction on that Realm.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class Order {

    @Element(required = false) private boolean isNew = false;

    @Element(required = false) private boolean isModified = false;

    @Element(required = false) private boolean forceChange = false;

    @Element(required = false) private OrderHeader header;

    // Lines appear as repeated "line" elements directly inside the order, with no wrapper element.
    // The explicit type is needed because OrderLines is a list subclass.
    @ElementList(entry = "line", inline = true, required = false, type = OrderLine.class) private OrderLines lines;

    //Auxiliary
    public int numLines = 0;


    // Header and lines start non-null, so an order read from XML without them still returns empty
    // objects from the getters.
    public Order() {

        header = new OrderHeader();
        lines = new OrderLines();
    }

    public OrderHeader getHeader() {

        return header;
    }

    public void setHeader(OrderHeader header) {

        this.header = header;
    }

    public OrderLines getLines() {

        return lines;
    }

    public void setLines(OrderLines lines) { this.lines = lines; }

    public boolean getForceChange() { return forceChange; }

    public void setForceChange(boolean change) { this.forceChange = change; }

    // Same conversion, with every line marked as not changing table.
    public static Order createFromOrderHeader(Hsc__ScreenOrderHeader orderHeader) {

        return createFromOrderHeader(orderHeader, false);
    }

    // Every line takes the header's orderTicks rather than a value of its own, and every line gets
    // the isChangingTable value passed in.
    public static Order createFromOrderHeader(Hsc__ScreenOrderHeader orderWriter, boolean isChangingTable) {

        Order order = new Order();

        OrderHeader header = new OrderHeader();
        OrderLines lines = new OrderLines();

        header.customerName = orderWriter.getCustomerName();
        header.description = orderWriter.getDescription();
        header.finalized = orderWriter.isFinalized();
        header.saleGuid = orderWriter.getSaleGuid();
        header.orderTicks = orderWriter.getOrderTicks();
        header.sellerName = orderWriter.getSellerName();
        header.shopId = orderWriter.getShopId();
        header.coverCount = orderWriter.getDiners();
        header.isTakeAway = orderWriter.getIsTakeAway();
        header.setDate(orderWriter.getDate());

        //Lines
        for (Hsc__ScreenOrderLine msLine : orderWriter.getLines()) {
            OrderLine line = new OrderLine();

            line.saleLineGuid = msLine.getSaleLineGuid();
            line.position = msLine.getPosition();
            line.productId = msLine.getProductId();
            line.description = msLine.getDescription();
            line.order = msLine.getOrder();
            line.state = msLine.getState();
            line.units = msLine.getUnits();
            line.weight = msLine.getWeight();
            line.unitsInPreparation = msLine.getUnitsInPreparation();
            line.unitsServed = msLine.getUnitsServed();

            line.orderTicks = orderWriter.getOrderTicks();
            // The stored creation time becomes pendingTicks; createOrderHeaderFromOrder maps
            // pendingTicks back to creation time.
            line.pendingTicks = msLine.getCreationTimeTicks();
            line.toPrepareTicks = msLine.getToPrepareTicks();
            line.startPrepareTicks = msLine.getStartPrepareTicks();
            line.preparedTicks = msLine.getPreparedTicks();
            line.servedTicks = msLine.getServedTicks();
            line.notifiedByEmail = msLine.isNotifiedByEMail();
            line.situations = msLine.getSituations();
            // A Realm instance is opened and closed for each line just to read the configuration's
            // POS id. Each line is therefore stamped with the POS id current at conversion time.
            Realm db = Utils.getDB().getRealmThread();
            line.lastPosIdChanged = Utils.getDB().getConfigurationBackground(db).getPosId();
            db.close();
            line.unitsPrepared = msLine.getUnitsPrepared();
            line.canceled = msLine.isCanceled();
            line.numericLineId = msLine.getNumericLineId();
            line.unitsCanceled = msLine.getUnitsCancelled();
            line.isChangingTable = isChangingTable;
            line.serviceTypeId = msLine.getServiceTypeId();

            OrderLineModifiers modifiers = new OrderLineModifiers();

            for (Hsc__ScreenOrderLineModifier innerModifier : msLine.getModifiers()) {
                OrderLineModifier modifier = new OrderLineModifier();

                modifier.modifierId = innerModifier.getModifierId();
                modifier.description = innerModifier.getDescrition();

                modifiers.add(modifier);
            }

            // An empty modifier set is not assigned, so the line keeps the empty list its
            // constructor created.
            if (modifiers.size() > 0)
                line.setOrderModifiers(modifiers);

            lines.add(line);
        }

        order.setHeader(header);
        order.setLines(lines);

        return order;
    }


    // saleGuids is the caller's list of sales already held. It decides whether a stored line with
    // a more advanced state may override an incoming one. The returned header is the managed copy
    // from copyToRealmOrUpdate, carrying the sound flag computed below.
    public static Hsc__ScreenOrderHeader createOrderHeaderFromOrder(Order order, Realm db, List<String> saleGuids) {

        Hsc__ScreenOrderHeader orderWriter = new Hsc__ScreenOrderHeader();

        OrderHeader header = order.getHeader();

        orderWriter.setCustomerName(header.customerName);
        orderWriter.setDescription(header.description);
        orderWriter.setFinalized(header.finalized);
        orderWriter.setSaleGuid(header.saleGuid);
        orderWriter.setOrderTicks(header.orderTicks);
        orderWriter.setSellerName(header.sellerName);
        orderWriter.setShopId(header.shopId);
        orderWriter.setDate(header.getDate());
        orderWriter.setDiners(header.coverCount);
        orderWriter.setIsTakeAway(header.isTakeAway);

        for (OrderLine line : order.getLines()) {

            // Lines with state 6 or without a saleLineGuid are skipped entirely. They are neither
            // stored nor added to the header.
            if (line.state != 6 && line.saleLineGuid != null) {
                Hsc__ScreenOrderLine msLine = new Hsc__ScreenOrderLine();

                Hsc__ScreenOrderLine existingLine = db.where(Hsc__ScreenOrderLine.class).equalTo("saleLineGuid", line.saleLineGuid).findFirst();

                //Si no existe la linea, reproducimos el sonido, en caso contrario no corresponde
                orderWriter.reproduceSoundAfterReciving = orderWriter.reproduceSoundAfterReciving || existingLine == null;

                // The creation time is chosen in order of preference. First comes a positive
                // incoming pendingTicks, then the stored line's value, then a time cached in
                // getLineCreationTimes, and finally the current time in milliseconds.
                if (line.pendingTicks > 0) {
                    msLine.setCreationTimeTicks(line.pendingTicks);
                } else {
                    if (existingLine != null) {
                        msLine.setCreationTimeTicks(existingLine.getCreationTimeTicks());
                    } else {
                        // A cached creation time is removed as soon as it is used, so each cached
                        // entry applies to one line only once.
                        if (Utils.getDB().getLineCreationTimes().containsKey(line.saleLineGuid)) {
                            msLine.setCreationTimeTicks(Utils.getDB().getLineCreationTimes().get(line.saleLineGuid));
                            Utils.getDB().getLineCreationTimes().remove(line.saleLineGuid);
                        } else {
                            msLine.setCreationTimeTicks(new Date().getTime());
                        }
                    }
                }

                //Se descarta la línea si la venta ya está en la lista y en BD tiene un estado superior
                // con distinto orderTicks
                if (saleGuids.contains(orderWriter.getSaleGuid()) && existingLine != null && existingLine.getState() > line.state && existingLine.getOrderTicks() != header.orderTicks) {
                    orderWriter.getLines().add(existingLine);
                    continue;
                }

                msLine.setSaleLineGuid(line.saleLineGuid);
                msLine.setSaleGuid(orderWriter.getSaleGuid());
                msLine.setPosition(line.position);
                msLine.setProductId(line.productId);
                msLine.setDescription(line.description);
                msLine.setOrder(line.order);
                msLine.setState(line.state);
                msLine.setUnits(line.units);
                msLine.setWeight(line.weight);
                msLine.setUnitsInPreparation(line.unitsInPreparation);
                msLine.setUnitsServed(line.unitsServed);
                // Line orderTicks come from the header, matching what createFromOrderHeader writes
                // out.
                msLine.setOrderTicks(header.orderTicks);
                if (line.pendingTicks > 0)
                    msLine.setCreationTimeTicks(line.pendingTicks);
                msLine.setToPrepareTicks(line.toPrepareTicks);
                msLine.setStartPrepareTicks(line.startPrepareTicks);
                msLine.setPreparedTicks(line.preparedTicks);
                msLine.setServedTicks(line.servedTicks);
                msLine.setNotifiedByEMail(line.notifiedByEmail);
                msLine.setSituations(line.situations);
                msLine.setCanceled(line.canceled);
                msLine.setUnitsPrepared(line.unitsPrepared);
                msLine.setNumericLineId(line.numericLineId);
                msLine.setUnitsCancelled(line.unitsCanceled);
                msLine.setServiceTypeId(line.serviceTypeId);


                //Añadir Modificadores
                for (OrderLineModifier modifier : line.getOrderLineModifiers()) {
                    if (modifier.description != null && !modifier.description.equals("")) {
                        Hsc__ScreenOrderLineModifier orderMod = new Hsc__ScreenOrderLineModifier();

                        orderMod.setSaleGuid(orderWriter.getSaleGuid());
                        orderMod.setSaleLineGuid(msLine.getSaleLineGuid());
                        orderMod.setModifierId(modifier.modifierId);
                        orderMod.setDescrition(modifier.description);
                        msLine.getModifiers().add(orderMod);

                        db.copyToRealmOrUpdate(orderMod);
                    }
                }

                orderWriter.getLines().add(msLine);
                // Each line is written as soon as it is built. The header is written once after
                // the loop, together with its line list.
                db.copyToRealmOrUpdate(msLine);
            }
        }

        // The flag is set again on the managed object returned by Realm, so callers reading the
        // result see the value computed in this call.
        Hsc__ScreenOrderHeader storedHeader = db.copyToRealmOrUpdate(orderWriter);
        storedHeader.reproduceSoundAfterReciving = orderWriter.reproduceSoundAfterReciving;
        return storedHeader;
    }
}
