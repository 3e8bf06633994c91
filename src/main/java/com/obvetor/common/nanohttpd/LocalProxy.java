/*
 * Moves kitchen-screen orders between the local Realm store and the XML order classes. Export
 * refreshes the thread's Realm. Inside a transaction it keeps each header that is named in the
 * forced-guid list or dated at or after the cutoff, then maps it with its lines and modifiers into
 * an Order. Import, in one transaction, finds each incoming order's stored header by sale guid. It
 * skips unknown headers, and finalized ones unless the order is forced, then copies header fields
 * and line progress into storage. Next the listener queues changes, and after the commit it
 * reloads its view.
 */
package com.obvetor.common.nanohttpd;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;
import com.obvetor.common.services.xmlClasses.Order;
import com.obvetor.common.services.xmlClasses.OrderHeader;
import com.obvetor.common.services.xmlClasses.OrderLine;
import com.obvetor.common.services.xmlClasses.OrderLineModifier;
import com.obvetor.common.services.xmlClasses.OrderLines;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.hioscreen.LocalProxyInterface;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

public class LocalProxy {

    /**
     * Carries the export out of the anonymous transaction callback, which cannot assign a captured
     * local; all exportOrders calls on this instance share it.
     */
    private Orders result;

    public Orders exportOrders(String xForcedSaleGuids, Date xFrom) {

        // A null string gives an empty list; otherwise it is split on commas without trimming, so
        // "a, b" yields "a" and " b".
        final List<String> forcedSaleGuids = (xForcedSaleGuids != null) ?
                Arrays.asList(xForcedSaleGuids.split(",")) : (new ArrayList<>());

        final Date date = xFrom;

        // Brings the thread's Realm up to date before reading, so the export reflects the latest
        // committed state.
        Utils.getDB().getRealmThread().refresh();

        // executeTransaction runs the callback synchronously, so result is set by the time it is
        // returned below.
        Utils.getDB().getRealmThread().executeTransaction(new Realm.Transaction() {
            @ParametersAreNonnullByDefault
            @Override
            public void execute(Realm realm) {
                result = getOrdersByShopOrGuid(forcedSaleGuids,date, realm);
            }
        });

        return result;
    }

    /**
     * The store update and the listener's queueChanges share one transaction, so an exception in
     * either cancels both; reloadFragment runs only after the commit.
     */
    public void importOrders(final Orders xOrders, final LocalProxyInterface xListener) {

        final Orders orders = xOrders;

        Utils.getDB().getRealmThread().executeTransaction(new Realm.Transaction() {
            @ParametersAreNonnullByDefault
            @Override
            public void execute(Realm realm) {

                importOrders(orders, realm);
                xListener.queueChanges(orders,realm);
            }
        });

        xListener.reloadFragment();
    }

    private void importOrders(Orders xOrders, Realm xRealm) {

        for (Order updatedOrder : xOrders.getList()) {

            Hsc__ScreenOrderHeader screenOrderHeader = loadOrderHeader(updatedOrder.getHeader().saleGuid, xRealm);

            // Applies when the header exists and is either not finalized or the order is forced: a
            // stored finalized header with forceChange false is skipped, and with forceChange true
            // it is overwritten.
            if (screenOrderHeader != null && !(screenOrderHeader.isFinalized() && !updatedOrder.getForceChange())) {

                // Unforced orders get their finalized flag recomputed from line states before
                // updateOrderHeader copies it into storage.
                if (!updatedOrder.getForceChange()) {
                    checkHeaderFinalized(updatedOrder.getHeader(), updatedOrder.getLines(), xRealm);
                }

                updateOrderHeader(updatedOrder.getHeader(), screenOrderHeader, xRealm);

                for (OrderLine updatedOrderLine : updatedOrder.getLines()) {
                    updateOrderLine(updatedOrderLine, screenOrderHeader, updatedOrder.getForceChange(), xRealm);
                }
            }
        }
    }

    /**
     * Returns the first header whose saleGuid matches, or null when the sale is not stored.
     */
    private Hsc__ScreenOrderHeader loadOrderHeader(String xSaleGuid, Realm xRealm) {

        RealmQuery<Hsc__ScreenOrderHeader> query = xRealm.where(Hsc__ScreenOrderHeader.class);
        query.equalTo("saleGuid", xSaleGuid);
        return query.findFirst();
    }

    // Line states 4, 5 and 6 count as finished
    private void checkHeaderFinalized(OrderHeader xHeader, OrderLines xLines, Realm xRealm) {

        // True only if every incoming line is finished and every stored unfinished line of the
        // sale is among the incoming lines. With incoming A(5) and B(4) and a stored line C in
        // state 2 that is not in the batch, the result is false.
        boolean headerFinalized = true;

        for (OrderLine l : xLines) {

            // An empty incoming list passes this loop, so the result then depends only on the
            // stored lines.
            if (
                    !(l.state == 5 ||
                            l.state == 4 ||
                            l.state == 6)
            ) {
                headerFinalized = false;
                break;
            }
        }

        if (headerFinalized == true) {

            RealmQuery<Hsc__ScreenOrderLine> query = xRealm.where(Hsc__ScreenOrderLine.class);
            query.equalTo("saleGuid", xHeader.saleGuid);
            RealmResults<Hsc__ScreenOrderLine> lines = query.findAll();

            for (Hsc__ScreenOrderLine line : lines) {

                if (
                        line.getState() != 5 &&
                                line.getState() != 4 &&
                                line.getState() != 6
                ) {

                    // A stored unfinished line is accepted when the batch contains it, because the
                    // loop above already found every incoming line finished.
                    boolean found = false;

                    for (OrderLine l : xLines) {
                        if (line.getSaleLineGuid().equals(l.saleLineGuid)) {
                            found = true;
                            break;
                        }
                    }

                    if (found == false) {
                        headerFinalized = false;
                        break;
                    }
                }
            }
        }

        // The result is written into the incoming header, not into storage; updateOrderHeader
        // persists it next.
        xHeader.finalized = headerFinalized;
    }

    /**
     * Copies the descriptive fields and the finalized flag; the stored sale guid and order ticks
     * are left as they are.
     */
    private void updateOrderHeader(OrderHeader xOrderHeader, Hsc__ScreenOrderHeader xScreenOrderHeader, Realm xRealm) {

        xScreenOrderHeader.setShopId(xOrderHeader.shopId);
        xScreenOrderHeader.setDescription(xOrderHeader.description);
        xScreenOrderHeader.setSellerName(xOrderHeader.sellerName);
        xScreenOrderHeader.setCustomerName(xOrderHeader.customerName);
        xScreenOrderHeader.setFinalized(xOrderHeader.finalized);
        xScreenOrderHeader.setDiners(xOrderHeader.coverCount);
        xScreenOrderHeader.setIsTakeAway(xOrderHeader.isTakeAway);

        xRealm.insertOrUpdate(xScreenOrderHeader);
    }

    /**
     * Matches by sale line guid among the stored header's lines; incoming lines with no match are
     * ignored, so an import never adds lines.
     */
    private void updateOrderLine(OrderLine xOrderLine, Hsc__ScreenOrderHeader xScreenOrderHeader, boolean xForced, Realm xRealm) {

        Hsc__ScreenOrderLine screenOrderLine = null;

        for (Hsc__ScreenOrderLine line : xScreenOrderHeader.getLines()) {
            if (line.getSaleLineGuid().equals(xOrderLine.saleLineGuid)) {
                screenOrderLine = line;
                break;
            }
        }

        // Unless forced, a line's state never moves backward: stored state 3 with incoming 2 is
        // skipped, while incoming 3 or 4 is applied.
        if ((screenOrderLine != null) && (xForced || (screenOrderLine.getState() <= xOrderLine.state))) {
            screenOrderLine.setState(xOrderLine.state);
            screenOrderLine.setUnitsInPreparation(xOrderLine.unitsInPreparation);
            screenOrderLine.setUnitsServed(xOrderLine.unitsServed);
            screenOrderLine.setOrderTicks(xOrderLine.orderTicks);
            screenOrderLine.setToPrepareTicks(xOrderLine.toPrepareTicks);
            screenOrderLine.setStartPrepareTicks(xOrderLine.startPrepareTicks);
            screenOrderLine.setPreparedTicks(xOrderLine.preparedTicks);
            screenOrderLine.setServedTicks(xOrderLine.servedTicks);
            screenOrderLine.setUnitsPrepared(xOrderLine.unitsPrepared);
            screenOrderLine.setNumericLineId(xOrderLine.numericLineId);
            screenOrderLine.setUnitsCancelled(xOrderLine.unitsCanceled);
            // Incoming pendingTicks go into creation time, mirroring addLine, which exports
            // creation time as pendingTicks.
            screenOrderLine.setCreationTimeTicks(xOrderLine.pendingTicks);

            xRealm.insertOrUpdate(screenOrderLine);
        }

    }

    /**
     * Loads every header and filters in memory; a guid in the forced list bypasses the date
     * cutoff.
     */
    public Orders getOrdersByShopOrGuid(List<String> xForcedGuids, Date xFromDate, Realm xRealm) {

        RealmResults<Hsc__ScreenOrderHeader> allHeaders = xRealm.where(Hsc__ScreenOrderHeader.class).findAll();

        List<Hsc__ScreenOrderHeader> headers = new ArrayList<>();

        for (Hsc__ScreenOrderHeader header : allHeaders) {

            if (xForcedGuids.contains(header.getSaleGuid())) {
                headers.add(header);
            } else if (header.getDate().getTime() >= xFromDate.getTime()) {
                headers.add(header);
            }
        }

        List<Order> orders = new ArrayList<>();

        for (Hsc__ScreenOrderHeader header : headers) {
            orders.add(createFullOrder(header));
        }

        Orders ret = new Orders();
        ret.setList(orders);

        return ret;
    }

    private Order createFullOrder(Hsc__ScreenOrderHeader xHeader) {

        Order order = new Order();
        // numLines is the stored line count, taken before the lines are copied.
        order.numLines = xHeader.getLines().size();

        OrderHeader orderHeader = new OrderHeader();
        orderHeader.saleGuid = xHeader.getSaleGuid();
        orderHeader.shopId = xHeader.getShopId();
        orderHeader.description = xHeader.getDescription();
        orderHeader.sellerName = xHeader.getSellerName();
        orderHeader.customerName = xHeader.getCustomerName();
        orderHeader.finalized = xHeader.isFinalized();
        orderHeader.orderTicks = xHeader.getOrderTicks();
        orderHeader.coverCount = xHeader.getDiners();
        orderHeader.isTakeAway = xHeader.getIsTakeAway();
        order.setHeader(orderHeader);

        order.setLines(new OrderLines());

        for (Hsc__ScreenOrderLine line : xHeader.getLines()) {
            addLine(order, line);
        }

        return order;
    }

    /**
     * Lines are appended in the order the header stores them, each with all of its modifiers.
     */
    private void addLine(Order xOrder, Hsc__ScreenOrderLine xLine) {

        OrderLine line = new OrderLine();
        line.saleLineGuid = xLine.getSaleLineGuid();
        line.position = xLine.getPosition();
        line.productId = xLine.getProductId();
        line.description = xLine.getDescription();
        line.order = xLine.getOrder();
        line.state = xLine.getState();
        line.units = xLine.getUnits();
        line.weight = xLine.getWeight();
        line.unitsInPreparation = xLine.getUnitsInPreparation();
        line.unitsServed = xLine.getUnitsServed();
        line.orderTicks = xLine.getOrderTicks();
        line.pendingTicks = xLine.getCreationTimeTicks();
        line.toPrepareTicks = xLine.getToPrepareTicks();
        line.startPrepareTicks = xLine.getStartPrepareTicks();
        line.preparedTicks = xLine.getPreparedTicks();
        line.servedTicks = xLine.getServedTicks();
        line.notifiedByEmail = xLine.isNotifiedByEMail();
        line.situations = xLine.getSituations();
        line.unitsPrepared = xLine.getUnitsPrepared();
        line.unitsCanceled = xLine.getUnitsCancelled();
        line.numericLineId = xLine.getNumericLineId();

        for (Hsc__ScreenOrderLineModifier modifier : xLine.getModifiers()) {
            addModifier(line, modifier);
        }

        xOrder.getLines().add(line);
    }

    /**
     * Only the modifier id and description are carried into the XML modifier.
     */
    private void addModifier(OrderLine xLine, Hsc__ScreenOrderLineModifier xModifier) {

        OrderLineModifier modifier = new OrderLineModifier();
        modifier.modifierId = xModifier.getModifierId();
        modifier.description = xModifier.getDescrition();

        xLine.getOrderLineModifiers().add(modifier);
    }
}
