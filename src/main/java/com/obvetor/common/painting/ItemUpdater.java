/*
 * Shows or hides the description label ("stick") and the diners count inside an order header view.
 * A label appears only at the first header in its parent, or where the description differs from
 * the nearest earlier non-modifier header. Child views are found by their tags rather than their
 * positions. The comparison walks back through sibling views and reads the text that earlier calls
 * left in their labels.
 */
package com.obvetor.common.painting;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.common.db.pojo.Hsc__ScreenSituation;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemUpdater {
   public static List<Integer> kitchenCol1States = new ArrayList<>();
   public static List<Integer> kitchenCol2States = new ArrayList<>();
   public static List<Integer> kitchenCol3States = new ArrayList<>();
   public static List<Integer> kitchenCol4States = new ArrayList<>();
   public static List<Hsc__ScreenSituation> kitchenSitCol1 = new ArrayList<>();
   public static List<Hsc__ScreenSituation> kitchenSitCol2 = new ArrayList<>();
   public static List<Hsc__ScreenSituation> kitchenSitCol3 = new ArrayList<>();
   public static List<Hsc__ScreenSituation> kitchenSitCol4 = new ArrayList<>();

   public ItemUpdater() {
      DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(Locale.getDefault());
      unusualSymbols.setDecimalSeparator('.');
      unusualSymbols.setGroupingSeparator(',');
   }

   public void showOrHideStick(ViewGroup headerSquare, Hsc__ScreenOrderHeader orderHeader) {
      boolean showStick = false;
      String description = "";

      if (orderHeader != null) {
         description = ItemDrawer.getTwoLinedDescription(orderHeader.getDescription());
      }

      ViewGroup parent = (ViewGroup) headerSquare.getParent();
      // An empty description never shows a stick. With a null parent and a non-empty description,
      // showStick also stays false, because there are no siblings to compare with.
      if (description.equals("")) {
         showStick = false;
      } else if (parent != null) {
         // The index-0 check runs first, so the comparison, which reads the sibling just before
         // headerSquare, only runs when such a sibling exists.
         if (parent.indexOfChild(headerSquare) == 0 || !isDescriptionEqualToViewStick(parent, headerSquare, description)) {
            showStick = true;
         } else {
            showStick = false;
         }
      }
      View stick = null;
      View stickDescription = null;
      View diners = null;
      // Children are found by tag, so their order inside the square does not matter here; a square
      // missing either stick or stickText is left untouched.
      for (int i = 0; i < headerSquare.getChildCount(); i++) {
         View child = headerSquare.getChildAt(i);
         if (child.getTag() != null) {
            switch (child.getTag().toString()) {
               case "stick":
                  stick = child;
                  break;
               case "stickText":
                  stickDescription = child;
                  break;
               case "diners":
                  diners = child;
                  break;
            }
         }
      }

      if (stick != null && stickDescription != null) {
         TextView viewDescription = ((TextView) stickDescription);
         // The text is written even when the stick is then hidden, because
         // isDescriptionEqualToViewStick reads it back when a later sibling decides. A stick
         // hidden as a repeat still holds its description, while an empty one tells that search to
         // look further back.
         viewDescription.setText(description);
         if (showStick) {
            viewDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, ItemDrawer.getTextSizeByTextLength(viewDescription.getText().toString()));
            stick.setVisibility(View.VISIBLE);
            stickDescription.setVisibility(View.VISIBLE);

            if (diners != null) {
               // orderHeader is non-null here: showStick is only true with a non-empty
               // description, and that only comes from a non-null header.
               if (orderHeader.getDiners() > 0) {
                  ((TextView) diners).setText(String.valueOf(orderHeader.getDiners()));

                  // The view just before diners gives up pxToDp(40) of width when diners becomes
                  // visible and gets it back when diners is hidden. Checking the current
                  // visibility first stops repeated calls from applying the change twice; for
                  // example, two refreshes with 3 diners shrink it only once.
                  if (diners.getVisibility() == View.GONE) {
                     View hsc_diners_sale = headerSquare.getChildAt(headerSquare.indexOfChild(diners) - 1);
                     hsc_diners_sale.getLayoutParams().width -= Utils.pxToDp(40);
                  }

                  diners.setVisibility(View.VISIBLE);
               } else {
                  if (diners.getVisibility() == View.VISIBLE) {
                     View hsc_diners_sale = headerSquare.getChildAt(headerSquare.indexOfChild(diners) - 1);
                     hsc_diners_sale.getLayoutParams().width += Utils.pxToDp(40);
                  }

                  diners.setVisibility(View.GONE);
               }
            }

         } else {
            // With the stick hidden, the diners count is hidden too, and the borrowed width is
            // returned only if diners was visible.
            stick.setVisibility(View.GONE);
            stickDescription.setVisibility(View.GONE);

            if (diners != null) {
               if (diners.getVisibility() == View.VISIBLE) {
                  View hsc_diners_sale = headerSquare.getChildAt(headerSquare.indexOfChild(diners) - 1);
                  hsc_diners_sale.getLayoutParams().width += Utils.pxToDp(40);
               }

               diners.setVisibility(View.GONE);
            }
         }
      }
   }

   /**
    * Returns true only when the nearest earlier non-modifier sibling has a non-empty stickText
    * equal to description. Siblings tagged "modifier" are skipped, and a sibling with empty
    * stickText passes the question to the one before it. Example with siblings A("Bar"), modifier,
    * B(""), C("Bar"): for C, B is empty, so the search recurses from B, skips the modifier and
    * matches A, so C's stick stays hidden.
    */
   private boolean isDescriptionEqualToViewStick(ViewGroup parent, ViewGroup headerSquare, String description) {
      ViewGroup previousHeaderSquare = (ViewGroup) parent.getChildAt(parent.indexOfChild(headerSquare) - 1);
      int index = parent.indexOfChild(headerSquare) - 1;
      // index tracks previousHeaderSquare's position. Once it drops below zero, getChildAt returns
      // null for the out-of-range index and the loop stops, so a run of modifiers at the top ends
      // in null.
      while (index >= 0 && "modifier".equals(previousHeaderSquare.getTag())) {
         previousHeaderSquare = (ViewGroup) parent.getChildAt(--index);
      }

      // No earlier header square remains, so nothing can match and the stick is shown.
      if (previousHeaderSquare == null) {
         return false;
      }

      for (int i = 0; i < previousHeaderSquare.getChildCount(); i++) {
         View child = previousHeaderSquare.getChildAt(i);
         if (child.getTag() != null && child.getTag().toString().equals("stickText")) {
            TextView viewDescription = (TextView) child;
            String prevDescription = viewDescription.getText().toString();

            // If the previous has the Stick hidden, it goes deeper
            if (prevDescription.equals("")) {
               return isDescriptionEqualToViewStick(parent, previousHeaderSquare, description);
            }

            return prevDescription.equals(description);
         }
      }
      // A square with no stickText child counts as different.
      return false;
   }

}
