/*
 * Moves orders between the XML transfer classes and the local Realm store. exportOrders selects
 * stored headers by forced sale GUID or by a date cutoff, then converts each header, line and
 * modifier into Order objects. importOrders matches incoming orders to stored headers and lines by
 * GUID and copies their fields back. Both directions run inside a transaction, and export hands
 * its answer out through the result field set inside that transaction. Import only updates rows
 * that already exist; it never creates headers or lines.
 */
package com.obvetor.hioscreen.nanohttpd;

import com.obvetor.hioscreen.LocalProxyInterface;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;
import com.obvetor.hioscreen.services.xmlClasses.Order;
import com.obvetor.hioscreen.services.xmlClasses.OrderHeader;
import com.obvetor.hioscreen.services.xmlClasses.OrderLine;
import com.obvetor.hioscreen.services.xmlClasses.OrderLineModifier;
import com.obvetor.hioscreen.services.xmlClasses.OrderLines;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

public class LocalProxy {

    //region VARS
    private Orders result;
    //endregion

    //region METHODS

    public Orders exportOrders(final String forcedGuids, final Date date) {
        List<String> guids;

        // A null forcedGuids gives an empty list, so selection rests on the date alone. Otherwise
        // "a,b" becomes ["a", "b"]; entries are not trimmed, so "a, b" yields " b".
        if (forcedGuids != null) {
            guids = Arrays.asList(forcedGuids.split(","));
        } else {
            guids = new ArrayList<>();
        }
        // Refreshed before the query so the read sees data committed since this instance last
        // updated.
        Utils.getDB().getRealmThread().refresh();

        // A final copy is needed because guids is assigned on two branches, and the anonymous
        // Transaction can only capture final or effectively final locals.
        final List<String> guidList = guids;

        Utils.getDB().getRealmThread().executeTransaction(new Realm.Transaction() {
            @ParametersAreNonnullByDefault
            @Override
            public void execute(Realm realm) {
                result = getOrdersByShopOrGuid(guidList, date, realm);
            }
        });

        return result;
    }

    public void importOrders (Orders orders, LocalProxyInterface listener) {
        // queueChanges runs in the same transaction as the import, so it sees the updated rows
        // before they are committed; reloadFragment is reached only if the transaction completes
        // without throwing.
        Utils.getDB().getRealmThread().executeTransaction(new Realm.Transaction() {
            @ParametersAreNonnullByDefault
            @Override
            public void execute(Realm realm) {
                importOrders(orders, realm);
                listener.queueChanges(orders, realm);
            }
        });
        listener.reloadFragment();
    }

    private void importOrders(Orders orders, Realm realm) {
        Hsc__ScreenOrderHeader header;

        for (Order order: orders.getList()) {
            header = loadOrderHeader(order.getHeader().saleGuid, realm);
            // Orders whose sale GUID has no stored header are skipped, and so are finalized
            // headers unless the order forces the change.
            if (header == null || (header.isFinalized() && !order.getForceChange())) {
                continue;
            }

            // Without forceChange, the incoming finalized flag is recomputed from the lines before
            // the header is copied; with forceChange, the sender's flag is kept as sent.
            if (!order.getForceChange()) {
                checkHeaderFinalized(order.getHeader(), order.getLines(), realm);
            }

            updateOrderHeader(order.getHeader(), header, realm);

            for (OrderLine line: order.getLines()) {
                updateOrderLine(line, header, order.getForceChange(), realm);
            }
        }
    }
    //endregion

    //region PRIVATE METHODS

    private Hsc__ScreenOrderHeader loadOrderHeader(String saleHeaderGuid, Realm realm)
    {
        // Returns the first stored header with this sale GUID, or null when there is none.
        return realm
                .where(Hsc__ScreenOrderHeader.class)
                .equalTo("saleGuid", saleHeaderGuid)
                .findFirst();
    }

    /**
     * Decides whether an order is finished and writes the answer into orderHeader.finalized, where
     * a line counts as closed when its state is 4, 5 or 6. Every incoming line must be closed, and
     * every stored line of the sale that is still open must appear among the incoming lines by
     * saleLineGuid. Example: incoming lines in states 5 and 4, plus a stored line in state 2
     * absent from them, gives false; if that stored line is among them, the result is true. An
     * empty incoming list passes the first check.
     */
    private void checkHeaderFinalized(OrderHeader orderHeader, OrderLines lines, Realm realm) {

        boolean finalized = true, exist;

        for (OrderLine line: lines)
        {
            if (line.state != 5 && line.state != 4 && line.state != 6)
            {
                finalized = false;

                break;
            }
        }

        if (finalized)
        {
            RealmResults<Hsc__ScreenOrderLine> orderLines = realm
                    .where(Hsc__ScreenOrderLine.class)
                    .equalTo("saleGuid", orderHeader.saleGuid)
                    .findAll();

            for (Hsc__ScreenOrderLine tmpLine: orderLines)
            {
                if (tmpLine.getState() != 5 && tmpLine.getState() != 4 && tmpLine.getState() != 6)
                {
                    exist = false;

                    for (OrderLine line: lines)
                    {
                        if (tmpLine.getSaleLineGuid().equals(line.saleLineGuid))
                        {
                            exist = true;
                            break;
                        }
                    }

                    if (!exist)
                    {
                        finalized = false;
                        break;
                    }
                }
            }
        }

        orderHeader.finalized = finalized;
    }

    /**
     * Copies the incoming header fields, including the finalized flag set by checkHeaderFinalized,
     * onto the stored header.
     */
    private void updateOrderHeader(OrderHeader orderHeader, Hsc__ScreenOrderHeader realmOrderHeader, Realm realm) {

        realmOrderHeader.setShopId(orderHeader.shopId);
        realmOrderHeader.setDescription(orderHeader.description);
        realmOrderHeader.setSellerName(orderHeader.sellerName);
        realmOrderHeader.setCustomerName(orderHeader.customerName);
        realmOrderHeader.setFinalized(orderHeader.finalized);
        realmOrderHeader.setDiners(orderHeader.coverCount);
        realmOrderHeader.setIsTakeAway(orderHeader.isTakeAway);

        realm.insertOrUpdate(realmOrderHeader);
    }

    private void updateOrderLine(OrderLine line, Hsc__ScreenOrderHeader realmOrderHeader, boolean forceChange, Realm realm) {

        Hsc__ScreenOrderLine realmLine = null;

        // Matches the incoming line to a stored line of this header by saleLineGuid; a line with
        // no stored match is ignored rather than created.
        for (Hsc__ScreenOrderLine tempRealmLine : realmOrderHeader.getLines())
        {
            if (tempRealmLine.getSaleLineGuid().equals(line.saleLineGuid))
            {
                realmLine = tempRealmLine;

                break;
            }
        }

        if (realmLine == null)
        {
            return;
        }

        // State only moves forward unless forced. With a stored state of 3, an incoming 2 leaves
        // the line untouched, while 3 or higher overwrites it. Equal states are applied, so unit
        // counts and ticks still update without a state change.
        if (forceChange ||
                realmLine.getState() <= line.state) {

            realmLine.setState(line.state);
            realmLine.setUnitsInPreparation(line.unitsInPreparation);
            realmLine.setUnitsServed(line.unitsServed);
            realmLine.setOrderTicks(line.orderTicks);
            realmLine.setToPrepareTicks(line.toPrepareTicks);
            realmLine.setStartPrepareTicks(line.startPrepareTicks);
            realmLine.setPreparedTicks(line.preparedTicks);
            realmLine.setServedTicks(line.servedTicks);
            realmLine.setUnitsPrepared(line.unitsPrepared);
            realmLine.setNumericLineId(line.numericLineId);
            realmLine.setUnitsCancelled(line.unitsCanceled);
            // pendingTicks maps to the creation time, matching the reverse mapping in addLine.
            realmLine.setCreationTimeTicks(line.pendingTicks);

            realm.insertOrUpdate(realmLine);
        }

    }

    /**
     * Loads every stored header and keeps those whose sale GUID is in forcedGuids or whose date is
     * at or after the cutoff. The else-if adds a header at most once, even when both conditions
     * hold. Each kept header is then converted in full, in query order.
     */
    public Orders getOrdersByShopOrGuid(List<String> forcedGuids, Date date, Realm realm)
    {
        ArrayList<Hsc__ScreenOrderHeader> orders = new ArrayList<>();

        List<Hsc__ScreenOrderHeader> OrderHeaders = realm.where(Hsc__ScreenOrderHeader.class).findAll();

        for (Hsc__ScreenOrderHeader header: OrderHeaders)
        {
            if (forcedGuids.contains(header.getSaleGuid())) {

                orders.add(header);

            } else if (header.getDate().getTime() >= date.getTime()) {

                orders.add(header);

            }
        }

        ArrayList<Order> saleHeaders = new ArrayList<>();

        for (Hsc__ScreenOrderHeader header: orders)
        {
            saleHeaders.add(createFullOrder(header));
        }

        Orders tmpOrders = new Orders();

        tmpOrders.setList(saleHeaders);

        return tmpOrders;
    }

    private Order createFullOrder(Hsc__ScreenOrderHeader header) {

        Order auxOrder = new Order();
        // numLines carries the stored line count.
        auxOrder.numLines = header.getLines().size();
        OrderHeader auxHeader = new OrderHeader();

        auxHeader.saleGuid = header.getSaleGuid();
        auxHeader.shopId = header.getShopId();
        auxHeader.description = header.getDescription();
        auxHeader.sellerName = header.getSellerName();
        auxHeader.customerName = header.getCustomerName();
        auxHeader.finalized = header.isFinalized();
        auxHeader.orderTicks = header.getOrderTicks();
        auxHeader.coverCount = header.getDiners();
        auxHeader.isTakeAway = header.getIsTakeAway();

        auxOrder.setHeader(auxHeader);

        auxOrder.setLines(new OrderLines());

        for (Hsc__ScreenOrderLine line: header.getLines())
        {
            addLine(auxOrder, line);
        }

        return auxOrder;
    }

    /**
     * Copies one stored line and its modifiers into a new OrderLine, then appends it, so the
     * exported line order follows the stored list.
     */
    private void addLine(Order order, Hsc__ScreenOrderLine line) {

        OrderLine auxLine = new OrderLine();

        auxLine.saleLineGuid = line.getSaleLineGuid();
        auxLine.position = line.getPosition();
        auxLine.productId = line.getProductId();
        auxLine.description = line.getDescription();
        auxLine.order = line.getOrder();
        auxLine.state = line.getState();
        auxLine.units = line.getUnits();
        auxLine.weight = line.getWeight();
        auxLine.unitsInPreparation = line.getUnitsInPreparation();
        auxLine.unitsServed = line.getUnitsServed();
        auxLine.orderTicks = line.getOrderTicks();
        auxLine.pendingTicks = line.getCreationTimeTicks();
        auxLine.toPrepareTicks = line.getToPrepareTicks();
        auxLine.startPrepareTicks = line.getStartPrepareTicks();
        auxLine.preparedTicks = line.getPreparedTicks();
        auxLine.servedTicks = line.getServedTicks();
        auxLine.notifiedByEmail = line.isNotifiedByEMail();
        auxLine.situations = line.getSituations();
        auxLine.unitsPrepared = line.getUnitsPrepared();
        auxLine.unitsCanceled = line.getUnitsCancelled();
        auxLine.numericLineId = line.getNumericLineId();

        for (Hsc__ScreenOrderLineModifier modifier: line.getModifiers())
        {
            addModifier(auxLine, modifier);
        }

        order.getLines().add(auxLine);
    }

    private void addModifier(OrderLine line, Hsc__ScreenOrderLineModifier modifier) {

        OrderLineModifier mod = new OrderLineModifier();

        mod.modifierId = modifier.getModifierId();
        mod.description = modifier.getDescrition();

        line.getOrderLineModifiers().add(mod);
    }
    //endregion
}
