/*
 * Holds one row of the kitchen list, either an order header or an order line, and builds those
 * rows from an Orders object. generateFromOrders walks each order's lines in sequence. Whenever
 * the line's order value changes, it first emits a header row, then a row for the line itself with
 * its formatted units and its modifiers joined into one text. Header and line rows of one group
 * share a parentIdentifier made of the sale GUID, an underscore and the order value, and every row
 * gets the next 1-based position.
 */
package com.obvetor.hiobot.kitchenList;

import com.obvetor.common.services.xmlClasses.Order;
import com.obvetor.common.services.xmlClasses.OrderLine;
import com.obvetor.common.services.xmlClasses.OrderLineModifier;
import com.obvetor.common.services.xmlClasses.Orders;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KitchenListItem
{
    private String identifier;
    private String parentIdentifier;
    private String saleGuid;
    private String saleLineGuid;
    private String alias;
    private String orderName;
    private String units;
    private String description;
    private String modifiers;
    private boolean isOrderHeader;
    private boolean showModifiers;
    private int position;

    public KitchenListItem()
    {
    }

    /**
     * Copies each field by assignment; the strings are immutable, so setter calls on one copy
     * never affect the other.
     */
    public KitchenListItem(KitchenListItem source)
    {
        this.identifier = source.identifier;
        this.parentIdentifier = source.parentIdentifier;
        this.saleGuid = source.saleGuid;
        this.saleLineGuid = source.saleLineGuid;
        this.alias = source.alias;
        this.orderName = source.orderName;
        this.units = source.units;
        this.description = source.description;
        this.modifiers = source.modifiers;
        this.isOrderHeader = source.isOrderHeader;
        this.showModifiers = source.showModifiers;
        this.position = source.position;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    public String getParentIdentifier()
    {
        return parentIdentifier;
    }

    public void setParentIdentifier(String parentIdentifier)
    {
        this.parentIdentifier = parentIdentifier;
    }

    public String getSaleGuid()
    {
        return saleGuid;
    }

    public void setSaleGuid(String saleGuid)
    {
        this.saleGuid = saleGuid;
    }

    public String getSaleLineGuid()
    {
        return saleLineGuid;
    }

    public void setSaleLineGuid(String saleLineGuid)
    {
        this.saleLineGuid = saleLineGuid;
    }

    /**
     * The only getter that guards against null: an unset alias reads as an empty string, while the
     * other String getters may return null.
     */
    public String getAlias()
    {
        return (alias == null) ? "" : alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public String getOrderName()
    {
        return orderName;
    }

    public void setOrderName(String orderName)
    {
        this.orderName = orderName;
    }

    public String getUnits()
    {
        return units;
    }

    public void setUnits(String units)
    {
        this.units = units;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getModifiers()
    {
        return modifiers;
    }

    public void setModifiers(String modifiers)
    {
        this.modifiers = modifiers;
    }

    public boolean isOrderHeader()
    {
        return isOrderHeader;
    }

    public void setIsOrderHeader(boolean isOrderHeader)
    {
        this.isOrderHeader = isOrderHeader;
    }

    public boolean isShowModifiers()
    {
        return showModifiers;
    }

    public void setShowModifiers(boolean showModifiers)
    {
        this.showModifiers = showModifiers;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public static List<KitchenListItem> generateFromOrders(Orders orders)
    {
        List<KitchenListItem> kitchenListItems = new ArrayList<>();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        // Fixed grouping and decimal separators, independent of the locale
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');

        // Create the DecimalFormat instance with the custom symbols
        DecimalFormat decimalFormat = new DecimalFormat("#.##", symbols);
        // Forces a header for the very first line of all orders; it is cleared after that line and
        // never set again.
        boolean firstItem = true;
        int position = 1;
        for (Order order : orders.getList())
        {
            // Reset for each order, so grouping compares only lines within the same order.
            String orderIdentifier = "";
            for (OrderLine line : order.getLines())
            {
                // For sale GUID G and order value 2 this is "G_2", used as the header's identifier
                // and as the parentIdentifier of its lines.
                String parentIdentifier = order.getHeader().saleGuid + "_" + line.order;
                // A header is added only when the order value differs from the previous line's in
                // the same order, so non-adjacent lines with the same value each open a new
                // header.
                if (!orderIdentifier.equals(String.valueOf(line.order)) || firstItem)
                {
                    KitchenListItem kitchenListItemOrderNumber = new KitchenListItem();
                    kitchenListItemOrderNumber.setSaleGuid(order.getHeader().saleGuid);
                    kitchenListItemOrderNumber.setAlias(order.getHeader().description);
                    kitchenListItemOrderNumber.setOrderName("Orden " + line.order);
                    kitchenListItemOrderNumber.setIsOrderHeader(true);
                    kitchenListItemOrderNumber.setShowModifiers(false);
                    kitchenListItemOrderNumber.setIdentifier(parentIdentifier);
                    kitchenListItemOrderNumber.setParentIdentifier(parentIdentifier);
                    kitchenListItemOrderNumber.setPosition(position);
                    position++;
                    kitchenListItems.add(kitchenListItemOrderNumber);
                }

                KitchenListItem kitchenListItem = new KitchenListItem();
                kitchenListItem.setSaleGuid(order.getHeader().saleGuid);
                kitchenListItem.setSaleLineGuid(line.saleLineGuid);
                kitchenListItem.setAlias(order.getHeader().description);
                kitchenListItem.setOrderName("Orden " + line.order);
                // "#.##" keeps at most two decimals and drops trailing zeros: 2.0 becomes "2" and
                // 1.5 becomes "1.5".
                kitchenListItem.setUnits(decimalFormat.format(line.units));
                kitchenListItem.setDescription(line.description);
                // Line rows are identified by their sale line GUID, while headers use the composed
                // parent identifier.
                kitchenListItem.setIdentifier(line.saleLineGuid);
                kitchenListItem.setParentIdentifier(parentIdentifier);
                kitchenListItem.setPosition(position);
                position++;
                kitchenListItem.setIsOrderHeader(false);

                StringBuilder modifiers = new StringBuilder();
                for (OrderLineModifier mod : line.getOrderLineModifiers())
                {
                    // Null and empty modifier descriptions are skipped; each kept one becomes a
                    // line prefixed with "- ", so A and B give "- A\n- B\n" with a trailing
                    // newline.
                    if (mod.description != null && !mod.description.isEmpty())
                    {
                        modifiers.append("- ");
                        modifiers.append(mod.description);
                        modifiers.append("\n");
                    }
                }

                // True only when at least one modifier passed the filter; the adapter reads this
                // flag to show the modifiers section.
                kitchenListItem.setShowModifiers(!modifiers.toString().isEmpty());
                kitchenListItem.setModifiers(modifiers.toString());
                kitchenListItems.add(kitchenListItem);

                orderIdentifier = String.valueOf(line.order);
                firstItem = false;
            }
        }

        return kitchenListItems;
    }
}
