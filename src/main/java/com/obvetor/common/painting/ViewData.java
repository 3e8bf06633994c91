/*
 * Holds the data behind one drawn row: either an order header with its position, or an order line
 * with or without its header. It also records whether the row is shown as canceled.
 */
package com.obvetor.common.painting;

import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;

public class ViewData {
   //Header or position + (Modifier)
   private Hsc__ScreenOrderHeader    order;
   private Hsc__ScreenOrder position;
   private Hsc__ScreenOrderLine line;
   private boolean                 canceled;

   /**
    * Header row; line stays null and canceled stays false.
    */
   public ViewData(Hsc__ScreenOrderHeader order, Hsc__ScreenOrder position) {
      this.order = order;
      this.position = position;
   }

   /**
    * Line row with its header; position stays null.
    */
   public ViewData(Hsc__ScreenOrderLine line, Hsc__ScreenOrderHeader header, boolean canceled) {
      this.line = line;
      this.order = header;
      this.canceled = canceled;
   }

   /**
    * Line row without a header; order and position stay null.
    */
   public ViewData(Hsc__ScreenOrderLine line, boolean canceled) {
      this.line = line;
      this.canceled = canceled;
   }

   public Hsc__ScreenOrderHeader getOrder() { return order; }

   public void setOrder(Hsc__ScreenOrderHeader order) { this.order = order; }

   public Hsc__ScreenOrder getPosition() { return position; }

   public void setPosition(Hsc__ScreenOrder position) { this.position = position; }

   public Hsc__ScreenOrderLine getLine() { return line; }

   public void setLine(Hsc__ScreenOrderLine line) { this.line = line; }

   public boolean isCanceled() { return canceled; }

   public void setCanceled(boolean canceled) { this.canceled = canceled; }
}
