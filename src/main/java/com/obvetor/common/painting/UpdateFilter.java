/*
 * Builds the row of order filter buttons and holds the active filter in static fields, which are
 * shared by every instance and read by showOrder. drawAllButtons gathers unfinished headers that
 * have a visible line, reuses existing button views by position and hides any leftovers. filterBy
 * and clearFilter change the filter. filterBy also empties the fragment layouts and reloads the
 * current fragment, so orders are painted again under the new filter. setSellerButton and
 * setDescriptionButton must be called before any drawing or clearFilter, because the background
 * update uses both buttons.
 */
package com.obvetor.common.painting;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.HioScreenActivity;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class UpdateFilter {
   public final static int TYPE_ORDER = 1;
   public final static int TYPE_DESCRIPTION = 2;
   public final static int TYPE_SELLER = 3;

   /**
    * Buttons shown by the latest drawAllButtons, rebuilt on each call; changeButtonBackground
    * updates only these.
    */
   private final List<View> headerButtons = new ArrayList<>();
   private ImageButton sellersButton = null;
   private View descriptionButton = null;
   private View selectedView; //Currently selected header button

   //Sets the seller filter button
   public void setSellerButton(ImageButton sellersButton) { this.sellersButton = sellersButton; }

   //Sets the description filter button
   public void setDescriptionButton(View descriptionButton) { this.descriptionButton = descriptionButton; }

   //Updates the headers in the provided view
   public void drawAllButtons(String lineSituation, List<Integer> states, ViewGroup headersLayout, HioScreenActivity main, Collection<Hsc__ScreenOrderHeader> completeHeaders) {
      List<Hsc__ScreenOrderHeader> lHeaders = new ArrayList<>();

      // Headers from the database
      addOrders(lineSituation, states, main, lHeaders, Utils.getDB().get_ScreenOrderHeader());
      // Headers passed by the caller
      addOrders(lineSituation, states, main, lHeaders, completeHeaders);

      // Only the kitchen and tasks fragments sort, oldest first, by the creation time that
      // addOrders stored. Elsewhere the order is database headers first, then caller headers.
      if (main.isKitchenFragment() || main.isTasksFragment()) {
         Collections.sort(lHeaders, (o1, o2) -> Long.compare(o1.getFirstLineCreationTime(), o2.getFirstLineCreationTime()));
      }

      RelativeLayout headerSquare;
      headerButtons.clear();
      int i = 0;
      while (i < lHeaders.size()) {
         // Existing children are reused by index: child 0 is the stick image and child 1 is the
         // description text. Only headers beyond the current child count get new views.
         if (i < headersLayout.getChildCount()) {
            headerSquare = (RelativeLayout) headersLayout.getChildAt(i);
            TextView viewDescription = ((TextView) headerSquare.getChildAt(1));
            String newDescription = ItemDrawer.getTwoLinedDescription(lHeaders.get(i).getDescription());

            // A changed description resets the image to the unselected stick;
            // changeButtonBackground below then applies the selection again.
            if (!newDescription.equals(viewDescription.getText().toString())) {
               headerSquare.getChildAt(0).setBackgroundResource(R.drawable.stick);
            }

            viewDescription.setText(newDescription);
            viewDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, ItemDrawer.getTextSizeByTextLength(newDescription));
            headerSquare.setVisibility(View.VISIBLE);
         } else {
            headerSquare = ItemDrawer.drawFilterButton(main, lHeaders.get(i).getDescription());
            headersLayout.addView(headerSquare);
         }

         headerSquare.setTag(lHeaders.get(i).getSaleGuid());
         headerButtons.add(headerSquare);
         changeButtonBackground(selectedView);
         i++;
      }

      //Hides the views left over from a previous drawing with more headers
      for (; i < headersLayout.getChildCount(); i++) {
         headersLayout.getChildAt(i).setVisibility(View.GONE);
      }
   }

   /**
    * Appends each unfinished header that has at least one line whose state is in states and not 4,
    * and whose situation is visible for lineSituation. Sale GUIDs already in lHeaders are skipped;
    * because database headers are added first, a caller header with the same GUID is dropped. A
    * null collection adds nothing.
    */
   private void addOrders(String lineSituation, List<Integer> states, HioScreenActivity main, List<Hsc__ScreenOrderHeader> lHeaders, Collection<Hsc__ScreenOrderHeader> headers) {
      if (headers == null) return;

      for (Hsc__ScreenOrderHeader header : headers) {
         if (header.isFinalized()) continue;

         for (Hsc__ScreenOrderLine line : header.getLines()) {
            if (states.contains(line.getState()) && main.isLineSituationVisible(lineSituation, line.getSituations()) && line.getState() != 4 && !isOrderAlreadyAdded(lHeaders, header)) {
               // The first qualifying line in list order sets the header's firstLineCreationTime,
               // which the kitchen and tasks sort uses; this writes to the header object itself.
               header.setFirstLineCreationTime(line.getCreationTimeTicks());
               lHeaders.add(header);
               break;
            }
         }
      }
   }

   //Checks if a certain orderheader has already been added to the list
   private boolean isOrderAlreadyAdded(List<Hsc__ScreenOrderHeader> lHeaders, Hsc__ScreenOrderHeader header) {
      for (Hsc__ScreenOrderHeader l : lHeaders) {
         if (l.getSaleGuid().equals(header.getSaleGuid())) {
            return true;
         }
      }
      return false;
   }

   // region Background change
   //Changes the background of the order buttons according to the selection. The param view is the order header button that was selected
   private void changeButtonBackground(View view) {
      for (View header : headerButtons) {
         ViewGroup headerSquare = (ViewGroup) header;
         View image = headerSquare.getChildAt(0);
         // Compared by reference, so only the exact selected view is highlighted; null highlights
         // none.
         if (headerSquare == view) {
            image.setBackgroundResource(R.drawable.stick_select);
         } else {
            image.setBackgroundResource(R.drawable.stick);
         }
      }

      // The seller button is highlighted only when it is the selected view and a seller filter is
      // set; the description button follows the same rule with the description filter.
      if (sellersButton == view && Filter.sellerName != null && !Filter.sellerName.isEmpty()) {
         sellersButton.setImageResource(R.drawable.seller_selected);
      } else {
         sellersButton.setImageResource(R.drawable.seller);
      }

      if (descriptionButton == view && Filter.description != null && !Filter.description.isEmpty()) {
         descriptionButton.setBackgroundResource(R.drawable.stick_select);
      } else {
         descriptionButton.setBackgroundResource(R.drawable.stick);
      }
   }
   // endregion

   //Sets the new filters and updates the headers to reset the list with the new order positions
   //Param filterType: 1 = orderHeader, 2 = description, 3 = seller
   public void filterBy(HioScreenActivity main, String filter, int filterType, View selectedView) {
      this.selectedView = selectedView;
      // Selecting the same order again toggles it off: with saleGuid "A", filterBy(main, "A",
      // TYPE_ORDER, v) sets it to "" and drops the selection. Each type clears the other two
      // filters, so only one filter is active at a time; an unknown filterType changes no filter
      // but still redraws.
      switch (filterType) {
         case TYPE_ORDER: {
            if (!Filter.getSaleGuid().equals(filter)) {
               Filter.saleGuid = filter;
            } else {
               Filter.saleGuid = "";
               this.selectedView = null;
            }
            Filter.description = "";
            Filter.sellerName = "";
            break;
         }
         case TYPE_DESCRIPTION: {
            Filter.description = filter;
            Filter.saleGuid = "";
            Filter.sellerName = "";
            break;
         }
         case TYPE_SELLER: {
            Filter.sellerName = filter;
            Filter.saleGuid = "";
            Filter.description = "";
            break;
         }
      }

      // Every fragment layout is emptied and ItemDrawer's record of previous views is cleared
      // before the reload, so the orders are drawn from scratch.
      for (ViewGroup group : main.getFragmentLayout()) {
         group.removeAllViews();
      }
      ItemDrawer.clearPreviousFragmentViews();
      main.reloadCurrentFragment();
   }

   /**
    * Clears all three filters and the selection, then repaints the buttons as unselected; unlike
    * filterBy, it does not reload the fragment.
    */
   public void clearFilter() {
      Filter.saleGuid = "";
      Filter.sellerName = "";
      Filter.description = "";
      selectedView = null;
      changeButtonBackground(null);
   }

   /**
    * An order passes when every non-empty filter matches. The sale GUID and seller must be equal,
    * while the description only needs to contain the filter text; for example, filter "Bar" passes
    * a header described "Bar 2". With no filter set, every header passes.
    */
   public static boolean showOrder(Hsc__ScreenOrderHeader header) {
      if (!Filter.getSaleGuid().isEmpty() && !header.getSaleGuid().equals(Filter.getSaleGuid())) {
         return false;
      }

      if (!Filter.getDescription().isEmpty() && !header.getDescription().contains(Filter.getDescription())) {
         return false;
      }

      return Filter.getSellerName().isEmpty() || header.getSellerName().equals(Filter.getSellerName());
   }

   /**
    * Static filter state. The fields start null and the getters map null to "", so an unset field
    * means no filter; UpdateFilter writes the fields directly.
    */
   public static class Filter {
      private static String saleGuid;
      private static String description;
      private static String sellerName;

      private static String getSaleGuid() { return saleGuid == null ? "" : saleGuid; }

      private static String getDescription() { return description == null ? "" : description; }

      private static String getSellerName() { return sellerName == null ? "" : sellerName; }
   }
}
