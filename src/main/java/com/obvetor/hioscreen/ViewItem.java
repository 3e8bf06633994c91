/*
 * Keeps four static ordered lists of on-screen entries, one per kitchen column. Each entry ties a
 * string key to an order header, a line, a state and a layout view. The column is chosen by the
 * last character of the key, and addViewToLayouts keeps each list sorted by line creation ticks,
 * then position, then state. Lookup, removal and line refresh scan the chosen list for a matching
 * key or sale line GUID. getSameProducts instead picks the column from the parent view's tag.
 */
package com.obvetor.hioscreen;

import android.view.View;
import android.view.ViewGroup;

import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;

import java.util.ArrayList;
import java.util.List;

public class ViewItem {
    private String key;
    private final Hsc__ScreenOrderHeader header;
    private Hsc__ScreenOrderLine line;
    private ViewGroup layout;
    private int state;
    /**
     * The lists are static, so entries persist across screens until clearKitchenLists empties
     * them.
     */
    private final static List<ViewItem> col1Items = new ArrayList<>();
    private final static List<ViewItem> col2Items = new ArrayList<>();
    private final static List<ViewItem> col3Items = new ArrayList<>();
    private final static List<ViewItem> col4Items = new ArrayList<>();

    //Constructor
    private ViewItem(String key, Hsc__ScreenOrderHeader header, Hsc__ScreenOrderLine line,
                     int state, ViewGroup layout) {
        this.key = key;
        this.header = header;
        this.line = line;
        this.state = state;
        this.layout = layout;
    }


    //Getters and Setters
    public String getKey() {
        return key; }
    public void setKey(String key) {
        this.key = key; }
    public Hsc__ScreenOrderHeader getHeader() {
        return header; }
    public Hsc__ScreenOrderLine getLine() {
        return line; }
    public void setLine(Hsc__ScreenOrderLine line) {
        this.line = line; }
    public int getState() {
        return state; }
    public void setState(int state) {
        this.state = state; }
    public ViewGroup getLayout() {
        return layout; }
    public void setLayout(ViewGroup layout) {
        this.layout = layout; }


    //Methods
    public static void addViewToLayouts(String viewId, Hsc__ScreenOrderHeader header,
                                        Hsc__ScreenOrderLine line, int state, ViewGroup layout,
                                        boolean addFirst) {
        List<ViewItem> kitchenCol = getListByKey(viewId);
        // A key that is already present is ignored, so adding the same key twice keeps the first
        // entry.
        if (getItemByKey(viewId) != null){
            return;
        }

        // Inserts before the first item created later, or with equal creation ticks and a higher
        // position, or with equal position and a higher state. addFirst turns off the state
        // tiebreak. Otherwise the item goes at the end.
        long orderTicks = line.getCreationTimeTicks();
        // Example: with existing creation ticks 100 and 200, a new line with ticks 150 goes in at
        // index 1. A new line with ticks 100 and position 2 goes before an existing line with
        // ticks 100 and position 3.
        for (int i = 0; i < kitchenCol.size(); i++) {
            Hsc__ScreenOrderLine currentIterationItemLine = kitchenCol.get(i).getLine();
            if (currentIterationItemLine.getCreationTimeTicks()>orderTicks ||
                    (currentIterationItemLine.getCreationTimeTicks()==orderTicks && (line.getPosition() < currentIterationItemLine.getPosition() ||
                        ((line.getPosition() == currentIterationItemLine.getPosition() && state < kitchenCol.get(i).getState()) && !addFirst)))) {
                kitchenCol.add(i, new ViewItem(viewId, header, line, state, layout));
                return;
            }
        }
        // If no existing entry should come after the new one, it is appended.
        kitchenCol.add(new ViewItem(viewId, header, line, state, layout));
    }

    public static void removeViewFromLayouts(String viewId) {
        List<ViewItem> kitchenCol = getListByKey(viewId);
        // Only the first match is removed. The break is needed because removing from the list
        // inside a for-each would throw ConcurrentModificationException on the next step.
        for (ViewItem item: kitchenCol) {
            if(item.getKey().equals(viewId)){
                kitchenCol.remove(item);
                break;
            }
        }
    }

    public static ViewGroup getLayoutFromKitchenColumns(String viewId) {
        ViewItem viewItem = getItemByKey(viewId);
        return viewItem!=null?viewItem.getLayout():null;
    }

    private static List<ViewItem> getListByKey(String viewId){
        // Only the last character counts, so "kitchenCol1" and a key ending in "11" both map to
        // column 1. Any other ending gets a fresh empty list, so adds are discarded and lookups
        // find nothing.
        if(viewId.endsWith("1")){
            return col1Items;
        } else if(viewId.endsWith("2")){
            return col2Items;
        } else if(viewId.endsWith("3")){
            return col3Items;
        } else if(viewId.endsWith("4")){
            return col4Items;
        }

        return new ArrayList<>();
    }

    public static ViewItem getItemByKey(String key){
        List<ViewItem> kitchenCol = getListByKey(key);
        if(kitchenCol == null){
            return null;
        }

        for (ViewItem item: kitchenCol) {
            if(item.getKey().equals(key)){
                return item;
            }
        }

        return null;
    }

    public static void clearKitchenLists(){
        // Empties all four columns at once.
        col1Items.clear();
        col2Items.clear();
        col3Items.clear();
        col4Items.clear();
    }

    //Search the view's kitchen column for items with the same product, state and modifiers
    public static List<ViewItem> getSameProducts(Hsc__ScreenOrderLine orderLine, int status, View parentView){
        List<ViewItem> orderLineItems = new ArrayList<>();
        List<ViewItem> kitchenCol = new ArrayList<>();

        // A null tag, or a tag that is not one of the four column names, yields an empty result.
        if(parentView.getTag() == null){
            return orderLineItems;
        }

        switch (parentView.getTag().toString()){
            case "kitchenCol1":
                kitchenCol = col1Items;
                break;

            case "kitchenCol2":
                kitchenCol = col2Items;
                break;

            case "kitchenCol3":
                kitchenCol = col3Items;
                break;

            case "kitchenCol4":
                kitchenCol = col4Items;
                break;
        }

        for (ViewItem item: kitchenCol) {
            if(item.getLine().getProductId()==orderLine.getProductId() && item.getState()==status){ //Compare with the same product and state
                // Modifiers match when the counts are equal and every modifier of the stored line
                // has a description present in orderLine. Descriptions are compared only for
                // presence, not counted. Two lines with no modifiers match.
                boolean modifierFound = item.getLine().getModifiers().size()==orderLine.getModifiers().size();

                //Compare modifiers arrays
                if(modifierFound) {
                    for (Hsc__ScreenOrderLineModifier lineModifierList : item.getLine().getModifiers()) {
                        modifierFound = false;
                        for (Hsc__ScreenOrderLineModifier modifier : orderLine.getModifiers()) {
                            if (modifier.getDescrition().equals(lineModifierList.getDescrition())) {
                                modifierFound = true;
                                break;
                            }
                        }

                        if(!modifierFound){
                            break;
                        }
                    }
                }

                if(modifierFound){
                    orderLineItems.add(item);
                }
            }
        }

        return orderLineItems;
    }

    /**
     * Swaps in the updated line for the first entry with the same sale line GUID, leaving its key,
     * state and layout as they were. If nothing matches, nothing changes.
     */
    public static void updateLineState(Hsc__ScreenOrderLine updatedOrderLine, String viewId){
        List<ViewItem> kitchenList = getListByKey(viewId);
        for (ViewItem itemLine: kitchenList) {
            // Entries without a line are skipped.
            if(itemLine.line != null && itemLine.line.getSaleLineGuid().equals(updatedOrderLine.getSaleLineGuid())){
                itemLine.line = updatedOrderLine;
                break;
            }
        }
    }
}
