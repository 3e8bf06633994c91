/*
 * Stores one sale's order as a Realm object keyed by saleGuid and owns a RealmList of lines that
 * every query method scans. The methods group lines by their integer order and compare each line's
 * state code against fixed sets of codes. They answer whether a group still has open lines, which
 * group comes next, and whether the sale, or the lines of one situation, are done.
 * hasUnservedLinesWithOrderAndSituation also checks the screen returned by Utils.screen(), so its
 * result depends on that screen's states mask.
 */
package com.obvetor.hioscreen.db.pojo;

import com.obvetor.hioscreen.Utils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Hsc__ScreenOrderHeader extends RealmObject {

    @PrimaryKey @Index
    private String saleGuid;
    private int shopId;
    private Date date;
    private String description;
    private String sellerName;
    private String customerName;
    private boolean finalized;
    private long orderTicks;
    private int diners;
    private boolean isTakeAway;
    /**
     * Realm does not store these: callers set them on the Java object, and they are lost when the
     * header is read back.
     */
    @Ignore
    private long firstLineCreationTime;
    @Ignore
    public boolean reproduceSoundAfterReciving;

    private RealmList<Hsc__ScreenOrderLine> lines;

    public Hsc__ScreenOrderHeader() {
        // Starts with an empty list, so the line scans below work on a new object before setLines
        // is called.
        lines = new RealmList<>();
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public boolean isFinalized() {
        return finalized;
    }

    public void setFinalized(boolean finalized) {
        this.finalized = finalized;
    }

    public long getOrderTicks() {
        return orderTicks;
    }

    public void setOrderTicks(long orderTicks) {
        this.orderTicks = orderTicks;
    }

    public int getDiners() {
        return diners;
    }

    public void setDiners(int diners) {
        this.diners = diners;
    }

    public void setIsTakeAway(boolean isTake) {
        this.isTakeAway = isTake;
    }

    public boolean getIsTakeAway(){
        return this.isTakeAway;
    }

    public RealmList<Hsc__ScreenOrderLine> getLines() {
        return lines;
    }
    /**
     * Returns true as soon as one line of the given order has a state other than 4 or 6; an order
     * with no lines gives false.
     */
    public boolean hasUnservedLinesWithOrder(int order) {
        for(Hsc__ScreenOrderLine line : lines) {
            if(line.getOrder() == order
                    && line.getState() != 4
                    && line.getState() != 6) {
                return true;
            }
        }
        return false;
    }
    public boolean hasUnservedLinesWithOrderAndSituation(int order, String situation) {
        for(Hsc__ScreenOrderLine line : lines) {
            // On top of the checks in hasUnservedLinesWithOrder, the line must be visible in the
            // situation, and its state must be visible in the current screen's mask.
            if(    line.getOrder() == order
                    && line.getState() != 4
                    && line.situationVisible(situation)
                    && line.getState() != 6
                    && Utils.screen().isStateVisible(line.getState())) {
                return true;
            }
        }
        return false;
    }

    public String getSaleGuid() {
        return saleGuid;
    }

    public void setSaleGuid(String saleGuid) {
        this.saleGuid = saleGuid;
    }

    public void setLines(RealmList<Hsc__ScreenOrderLine> lines) {
        this.lines = lines;
    }

    // get all the distinct orders of the lines, sorted ascending
    public List<Integer> getOrders() {
        // Keeps the list sorted by inserting each new order before the first larger one; orders 2,
        // 1, 2, 3 build [2], then [1, 2], skip the repeated 2, then append 3 to give [1, 2, 3].
        List<Integer> orders = new ArrayList<Integer>();

        for(Hsc__ScreenOrderLine line : getLines()) {
            int order = line.getOrder();
            if(orders.contains(order)) continue;
            boolean exit = false;
            for(int i=0; i < orders.size(); i++) {
                if(orders.get(i) > order) {
                    orders.add(i, order);
                    exit = true;
                    break;
                }
            }
            if(!exit) orders.add(order);
        }
        return orders;
    }

    // get next order (if all lines of this order are prepared), otherwise -1
    public int getNextOrder(int order) {
        // 99 is returned when no line has a higher order, and a line with order 99 or above is
        // never chosen.
        int nextOrder = 99;

        for(Hsc__ScreenOrderLine line : getLines()) {
            // A line of the current order blocks with -1 unless its state is 3, 4 or 6 or all its
            // units are cancelled; with lines (order 1, state 3), (order 4) and (order 2),
            // getNextOrder(1) returns 2.
            if(line.getOrder() == order
                    && (line.getState() != 3
                    && line.getState() != 6
                    && line.getState() != 4)
                    && line.getUnits() != line.getUnitsCancelled().doubleValue())
                return -1;

            if(line.getOrder() > order && line.getOrder() < nextOrder)
                nextOrder = line.getOrder();
        }

        return nextOrder;
    }

    public List<Hsc__ScreenOrderLine> getLinesByOrder(int order) {
        List<Hsc__ScreenOrderLine> linesOfOrder = new ArrayList<Hsc__ScreenOrderLine>();
        for(Hsc__ScreenOrderLine sl : getLines()) {
            if(order == sl.getOrder())
                linesOfOrder.add(sl);
        }
        return linesOfOrder;
    }

    /**
     * Returns true when every line's state is 3, 4 or 6, which includes a header with no lines.
     */
    public boolean isPrepared() {
        for(Hsc__ScreenOrderLine sl : getLines())
            if(sl.getState() != 3
                    && sl.getState() != 6
                    && sl.getState() != 4)
                return false;
        return true;
    }

    public boolean allLinesInSituationPrepared(String situation) {
        // Lines not visible in the situation are skipped, and the visible ones must be in state 3,
        // 4, 5 or 6; a situation with no visible lines counts as prepared.
        for(Hsc__ScreenOrderLine sl : lines) {
            if(sl.situationVisible(situation)
                    && (   sl.getState() != 4
                    && sl.getState() != 5
                    && sl.getState() != 3
                    && sl.getState() != 6)) {
                return false;
            }
        }
        return true;
    }

    public boolean allLinesInSituationFinished(String situation) {
        // Same scan as allLinesInSituationPrepared, except that state 3 no longer counts, so a
        // line in state 3 makes this false while that method still returns true.
        for(Hsc__ScreenOrderLine sl : lines) {
            if(sl.situationVisible(situation)
                    && (sl.getState() != 4
                    && sl.getState() != 5
                    && sl.getState() != 6)) {
                return false;
            }
        }
        return true;
    }

    public long getFirstLineCreationTime() {
        return firstLineCreationTime;
    }

    public void setFirstLineCreationTime(long firstLineCreationTime) {
        this.firstLineCreationTime = firstLineCreationTime;
    }

    public boolean containsLine(Hsc__ScreenOrderLine newlLine) {
        // Lines match by saleLineGuid through equals, so a stored line whose guid is null throws
        // NullPointerException.
        for(Hsc__ScreenOrderLine line : getLines())
            if(line.getSaleLineGuid().equals(newlLine.getSaleLineGuid()))
                return true;
        return false;
    }

}
