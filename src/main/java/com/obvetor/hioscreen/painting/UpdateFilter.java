/*
 * Keeps one static filter, by sale guid, description text or seller name, and the buttons that
 * pick it. drawAllButtons gathers unfinalized headers that have a visible, not-served line in the
 * given states, from the database and from the given collection. It reuses or creates one button
 * per header, tags each with its sale guid, and hides leftover buttons. filterBy sets one
 * criterion, clears the other two, empties the fragment layouts and reloads the current fragment;
 * showOrder tests a header against the stored criteria. Because Filter's fields are static, every
 * UpdateFilter instance shares them.
 */
package com.obvetor.hioscreen.painting;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class UpdateFilter{

    /**
     * Values for the type argument of filterBy.
     */
    public static final int TYPE_ORDER = 1;
    public static final int TYPE_DESCRIPTION = 2;
    public static final int TYPE_SELLER = 3;

    /**
     * The getters turn null into an empty string, and an empty value means that criterion is off.
     */
    public static class Filter{

        private static String saleGuid;
        private static String description;
        private static String sellerName;

        private static String getSaleGuid(){
            if(saleGuid == null) return  "";
            return saleGuid;
        }

        private static String getDescription(){
            if(description == null) return  "";
            return description;
        }

        private static String getSellerName(){
            if(sellerName == null) return  "";
            return sellerName;
        }
    }

    /**
     * Buttons bound to headers by the latest drawAllButtons, in display order.
     */
    private final List<View> headerButtons = new ArrayList<>();
    /**
     * The highlighted button. It may be a header button, the sellers button or the description
     * button.
     */
    private View selectedView;
    private ImageButton sellersButton = null;
    private View descriptionButton = null;

    public UpdateFilter() { }

    public void setSellerButton(ImageButton sellerButton) {
        this.sellersButton = sellerButton;
    }
    public void setDescriptionButton(View descriptionButton) {
        this.descriptionButton = descriptionButton;
    }


    public void drawAllButtons(String screenTag, List<Integer> states, ViewGroup buttonsLayout, MainActivity main, Collection<Hsc__ScreenOrderHeader> orders){

        List<Hsc__ScreenOrderHeader> lines = new ArrayList<>();

        // Database headers go first. A header also present in orders is skipped by sale guid, so
        // it keeps its database copy and creation time.
        addOrders(screenTag, states, main, lines, Utils.getDB().get_ScreenOrderHeader());
        addOrders(screenTag, states, main, lines, orders);

        if(main.isKitchenFragment() || main.isTasksFragment()){

            // The kitchen and task screens order buttons by the creation time of each header's
            // first qualifying line. Other screens keep the order in which headers were collected.
            Collections.sort(lines, (h1, h2) -> Long.compare(h1.getFirstLineCreationTime(), h2.getFirstLineCreationTime()));
        }

        int i = 0;
        // Old header buttons are rebound below, so a selection among them is dropped and found
        // again from Filter's sale guid.
        if(headerButtons.contains(selectedView)) selectedView = null;
        headerButtons.clear();

        for(i = 0; i < lines.size(); i++) {
            RelativeLayout b;
            // An existing child at the same index is reused. Child 0 is the stick background and
            // child 1 the description text.
            if(i < buttonsLayout.getChildCount()){
                b = (RelativeLayout)buttonsLayout.getChildAt(i);

                TextView description = (TextView)(b.getChildAt(1));
                String newDescription = ItemDrawer.getTwoLinedDescription(lines.get(i).getDescription());
                if(!newDescription.equals(description.getText().toString())){
                    // A changed description resets the background; changeButtonBackground then
                    // highlights the selected button again.
                    b.getChildAt(0).setBackgroundResource(R.drawable.stick);
                }
                description.setText(newDescription);
                description.setTextSize(TypedValue.COMPLEX_UNIT_PX, ItemDrawer.getTextSizeByTextLength(newDescription));

                b.setVisibility(View.VISIBLE);

            }else {
                b = ItemDrawer.drawFilterButton(main, lines.get(i).getDescription());
                buttonsLayout.addView(b);
            }

            b.setTag(lines.get(i).getSaleGuid());
            if(!Filter.getSaleGuid().isEmpty() && Filter.getSaleGuid().equals(b.getTag())) selectedView = b;
            headerButtons.add(b);

            //check filter status
            changeButtonBackground(selectedView);
        }
        // i continues from the header count. Example: 3 headers and 5 existing buttons hide
        // buttons 3 and 4.
        for(; i < buttonsLayout.getChildCount(); i++){
            buttonsLayout.getChildAt(i).setVisibility(View.GONE);
        }
    }


    /**
     * Adds each header at most once, at its first line that passes the state and situation checks
     * and is not in state 4. That line's creation ticks become the header's sort key.
     */
    private void addOrders(String screenTag, List<Integer> states, MainActivity main, List<Hsc__ScreenOrderHeader> lines, Collection<Hsc__ScreenOrderHeader> orders){

        if(orders == null) return;

        for(Hsc__ScreenOrderHeader order : orders){

            if(order.isFinalized())
                continue;

            for(Hsc__ScreenOrderLine l : order.getLines()) {

                if (!states.contains(l.getState())) continue;
                if (!main.isLineSituationVisible(screenTag, l.getSituations())) continue;
                if (l.getState() == 4) continue;

                if (!isOrderAlreadyAdded(lines, order)) {
                    order.setFirstLineCreationTime(l.getCreationTimeTicks());
                    lines.add(order);
                    break;
                }
            }

        }
    }

    private boolean isOrderAlreadyAdded(List<Hsc__ScreenOrderHeader> lines,Hsc__ScreenOrderHeader order){
        for (Hsc__ScreenOrderHeader o : lines){

            if(o.getSaleGuid().equals(order.getSaleGuid())){
                return true;
            }

        }
        return false;
    }

    /**
     * Highlights pressedButton and resets all other buttons. setSellerButton and
     * setDescriptionButton must have been called first, because both buttons are updated on every
     * call.
     */
    private void changeButtonBackground(View pressedButton) {

        for (View headerButton : headerButtons) {

            ViewGroup button = (ViewGroup) headerButton;

            View stick = button.getChildAt(0);

            if (button == pressedButton) {
                stick.setBackgroundResource(R.drawable.stick_select);
            } else {
                stick.setBackgroundResource(R.drawable.stick);
            }

        }

        // The seller icon is highlighted only when it is the selected view and a seller name is
        // active. The description button follows the same rule.
        if (sellersButton == pressedButton && !(Filter.sellerName == null || Filter.sellerName.isEmpty())) {

            sellersButton.setImageResource(R.drawable.seller_selected);

        } else {
            sellersButton.setImageResource(R.drawable.seller);
        }

        if (descriptionButton == pressedButton && !(Filter.description == null || Filter.description.isEmpty())) {
            descriptionButton.setBackgroundResource(R.drawable.stick_select);

        } else {
            descriptionButton.setBackgroundResource(R.drawable.stick);
        }

    }

    /**
     * Pressing the order button whose guid is already active turns the order filter off and clears
     * the selection. Example: pressing guid A twice leaves no filter.
     */
    public void filterBy(MainActivity main, String value, int type, View buttonPressed) {

        this.selectedView = buttonPressed;

        switch (type){

            case TYPE_ORDER:

                if (!Filter.getSaleGuid().equals(value)) {
                    Filter.saleGuid = value;
                } else {
                    Filter.saleGuid = "";
                    selectedView = null;
                }

                Filter.description = "";
                Filter.sellerName = "";
                break;

            case TYPE_DESCRIPTION:
                Filter.description = value;
                Filter.saleGuid = "";
                Filter.sellerName = "";
                break;

            case TYPE_SELLER:
                Filter.sellerName = value;
                Filter.saleGuid = "";
                Filter.description = "";

                break;

        }

        // The drawn views are removed before the reload, so the fragment is redrawn with only what
        // the new filter lets through.
        for(ViewGroup fragment : main.getFragmentLayout()){
            fragment.removeAllViews();
        }

        ItemDrawer.clearPreviousFragmentViews();

        main.reloadCurrentFragment();
    }

    /**
     * Resets every criterion and every button look, but does not reload the fragment.
     */
    public void clearFilter() {

        Filter.saleGuid     = "";
        Filter.sellerName   = "";
        Filter.description  = "";
        selectedView  = null;

        changeButtonBackground(null);

    }

    /**
     * A header passes only if every active criterion matches. The sale guid and seller must match
     * exactly, while the description only has to contain the filter text.
     */
    public static boolean showOrder(Hsc__ScreenOrderHeader o) {


        if(!Filter.getSaleGuid().isEmpty() && !o.getSaleGuid().equals(Filter.getSaleGuid())){
            return false;
        }

        if(!Filter.getDescription().isEmpty() && !o.getDescription().contains(Filter.getDescription())){
            return false;
        }

        return Filter.getSellerName().isEmpty() || o.getSellerName().equals(Filter.getSellerName());

    }
}
