/*
 * Holds the data behind one drawn item. It is either a header with its order position, or a line
 * with an optional header and a cancelled flag. Each constructor sets only its own fields and
 * leaves the rest null or false. The setters can change any field later.
 */
package com.obvetor.hioscreen.painting;

import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;

public class ViewData {

    private Hsc__ScreenOrderHeader order;
    private Hsc__ScreenOrderLine line;
    private Hsc__ScreenOrder position;
    /**
     * Set only by the constructors that take a line; otherwise false.
     */
    private boolean canceled;


    /**
     * For a header item: line stays null and canceled false.
     */
    public ViewData(Hsc__ScreenOrderHeader order, Hsc__ScreenOrder position) {
        this.order = order;
        this.position = position;
    }

    public ViewData(Hsc__ScreenOrderLine line, Hsc__ScreenOrderHeader order, boolean canceled) {
        this.line = line;
        this.order = order;
        this.canceled = canceled;
    }

    /**
     * For a line without a header: order and position stay null.
     */
    public ViewData(Hsc__ScreenOrderLine line, boolean canceled) {
        this.line = line;
        this.canceled = canceled;
    }

    public Hsc__ScreenOrderHeader getOrder() {
        return order;
    }

    public void setOrder(Hsc__ScreenOrderHeader order) {
        this.order = order;
    }

    public Hsc__ScreenOrder getPosition() {
        return position;
    }

    public void setPosition(Hsc__ScreenOrder position) {
        this.position = position;
    }

    public Hsc__ScreenOrderLine getLine() {
        return line;
    }

    public void setLine(Hsc__ScreenOrderLine line) {
        this.line = line;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

}
