/*
 * Lays out order headers, lines and modifiers top to bottom in screen-height columns. It keeps a
 * running cursor (posX, posY) that each add call moves by the height it drew. Before drawing,
 * headers and lines add their own height to posY as a look-ahead and call checkfitsColumn. If the
 * item still fits, posY is restored; if not, the cursor jumps to the top of the next column.
 * initializeLayout must run before the first addHeader, because it resets the cursor and sets
 * lastHeaderDescription, which starts null.
 */
package com.obvetor.common.painting;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.HioScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class PaintResults {
   /**
    * Pixels kept free at the bottom of the screen; a column is full once posY reaches the display
    * height minus this value.
    */
   public static int BOTTOMMARGIN;
   /**
    * Description of the previously drawn header; a header whose description differs gets extra
    * height and is passed to ItemDrawer.getHeader with differentSeller true.
    */
   private String lastHeaderDescription;
   private int posX = 0;
   private int posY = 0;
   /**
    * Vertical gap added after every drawn header and line.
    */
   private final int margin = Utils.pxToDp(3);
   private final HioScreenActivity main;

   // region Constructor and initialization
   public PaintResults(HioScreenActivity screenActivity) { main = screenActivity; }

   public void initializeLayout() {
      posX = Utils.pxToDp(5);
      posY = Utils.pxToDp(5);
      lastHeaderDescription = "";
   }
   // endregion

   private void nextColumn() {
      posY = Utils.pxToDp(5);
      // Columns are ItemDrawer.itemWidth apart, and each new column starts again at the top
      // offset.
      posX += ItemDrawer.itemWidth;
   }

   /**
    * Adds a new header in the specified position and column. Modifies the lastHeaderDescription value.
    *
    * @return Drawn RelativeLayout
    */
   public View addHeader(Hsc__ScreenOrder part, Hsc__ScreenOrderHeader header, ViewGroup parent) {
      return addHeader(part, header, false, parent);
   }

   /**
    * Adds a new header in the specified position and column. Modifies the lastHeaderDescription value.
    *
    * @return Drawn RelativeLayout
    */
   public View addHeader(Hsc__ScreenOrder part, Hsc__ScreenOrderHeader header, boolean display, ViewGroup parent) {
      // initializeLayout sets the previous description to "", so the first header with a non-empty
      // description counts as different.
      boolean differentSeller = !lastHeaderDescription.equals(header.getDescription());
      int lastPosY = posY;
      int height = ItemDrawer.headerHeight;

      // Example: a changed description with a seller name adds pxToDp(10) twice to headerHeight;
      // without a seller name it adds it once; an unchanged description adds nothing. The same
      // amounts are added again after drawing.
      if (differentSeller) {
         height += Utils.pxToDp(10);
         if (header.getSellerName() != null && !header.getSellerName().isEmpty()) {
            height += Utils.pxToDp(10);
         }
      }
      posY += height + margin;
      // The look-ahead also reserves one item row plus that line's modifiers, so the header moves
      // to a new column unless it and its first line fit together.
      posY += ItemDrawer.itemHeight + margin;

      //Find the line belonging to this order part
      Hsc__ScreenOrderLine lineH = null;
      // Only the first line whose order equals this part's order number is used; if there is none,
      // no modifier height is reserved.
      for (Hsc__ScreenOrderLine line : header.getLines()) {
         if (line.getOrder() == part.getOrderNumber()) {
            lineH = line;
            break;
         }
      }
      if (lineH != null && lineH.getModifiers().size() > 0) {
         // Modifier height grows linearly; for example, 3 modifiers reserve modifiersStartHeight
         // plus 2 × modifiersIncrementHeight.
         posY += ItemDrawer.modifiersStartHeight;
         posY += ItemDrawer.modifiersIncrementHeight * (lineH.getModifiers().size() - 1);
      }

      // True means the item fits (or display is set), so the look-ahead is undone. False means
      // nextColumn has already moved the cursor to the top of the next column, where the header is
      // drawn.
      if (checkfitsColumn(display)) posY = lastPosY;

      this.lastHeaderDescription = header.getDescription();
      RelativeLayout headerDrawn = ItemDrawer.getHeader(main, header, part, differentSeller, posX, posY, display, parent);
      // After drawing, posY moves only past the header itself; the line and modifiers reserved
      // above are added by the later addLine and addModifier calls.
      posY += ItemDrawer.headerHeight + margin;
      if (differentSeller) {
         posY += Utils.pxToDp(10);
         if (header.getSellerName() != null && !header.getSellerName().isEmpty()) {
            posY += Utils.pxToDp(10);
         }
      }
      return headerDrawn;
   }

   /**
    * Adds a new line in the specified position and column.
    */
   public void addLine(Hsc__ScreenOrderLine line, int status, ViewGroup parent) {
      addLine(line, status, false, parent);
   }

   /**
    * Adds a new line in the specified position and column.
    */
   public void addLine(Hsc__ScreenOrderLine line, int status, boolean display, ViewGroup parent) {
      int lastPos = posY;
      posY += ItemDrawer.itemHeight + margin;

      if (line.getModifiers().size() > 0) {
         posY += ItemDrawer.modifiersStartHeight;
         posY += ItemDrawer.modifiersIncrementHeight * (line.getModifiers().size() - 1);
      }

      // Same look-ahead as addHeader: the line plus its modifiers must fit, or the line starts the
      // next column. After drawing, only the line row is added, and modifiers are left to
      // addModifier.
      if (checkfitsColumn(display)) posY = lastPos;

      // Status 5 is the value getPaintingsFromLine records for cancelled units, and it marks the
      // line as canceled for drawing.
      boolean canceled = status == 5;
      ItemDrawer.getLine(main, line, status, 0.0, null, posX, posY, canceled, display, parent);
      posY += ItemDrawer.itemHeight + margin;
   }

   /**
    * Adds a modifier in the specified position and column.
    */
   public void addModifier(Hsc__ScreenOrderLine line, int status, ViewGroup parent) {
      addModifier(line, status, false, parent);
   }

   /**
    * Adds a modifier in the specified position and column.
    */
   public void addModifier(Hsc__ScreenOrderLine line, int status, boolean display, ViewGroup parent) {
      boolean canceled = status == 5;
      // Drawn at the current cursor with no look-ahead; the column check runs only after the
      // cursor moves, so an overflow shifts the next item, not these modifiers.
      ItemDrawer.getModifiers(main, line, posX, posY, status, canceled, display, parent, null);
      posY += ItemDrawer.modifiersStartHeight;
      posY += ItemDrawer.modifiersIncrementHeight * (line.getModifiers().size() - 1);
      checkfitsColumn(display);
   }

   /**
    * Returns true when posY is still above the bottom limit, and always when display is set; in
    * both cases the column is unchanged. On overflow it moves to the next column and returns
    * false. The screen height comes from the system display metrics, not from the parent view.
    */
   private boolean checkfitsColumn(boolean display) {
      if (display) return true;
      if (posY >= Resources.getSystem().getDisplayMetrics().heightPixels - BOTTOMMARGIN) {
         nextColumn();
         return false;
      }
      return true;
   }

   /**
    * Returns the same line once for each unit bucket that has units, and appends the matching
    * state number to line.visibleStates so callers can draw one row per state. Example: 2 pending
    * and 1 prepared units give [line, line] and append 1 then 3. A line with state 0 gives one
    * entry with state 0. A non-zero state with every count at zero gives an empty list.
    * visibleStates is appended to and never cleared here.
    */
   public static List<Hsc__ScreenOrderLine> getPaintingsFromLine(Hsc__ScreenOrderLine line) {
      List<Hsc__ScreenOrderLine> paintings = new ArrayList<>();
      if (line.getState() == 0) {
         paintings.add(line);
         line.visibleStates.add(line.getState());
      } else {
         if (line.getUnitsPending() > 0) {
            paintings.add(line);
            line.visibleStates.add(1);
         }
         if (line.getUnitsInPreparation() > 0) {
            paintings.add(line);
            line.visibleStates.add(2);
         }
         if (line.getUnitsPrepared() > 0) {
            paintings.add(line);
            line.visibleStates.add(3);
         }
         if (line.getUnitsServed() > 0) {
            paintings.add(line);
            line.visibleStates.add(4);
         }
         if (line.getUnitsCancelled() > 0) {
            paintings.add(line);
            line.visibleStates.add(5);
         }
      }
      return paintings;
   }
}
