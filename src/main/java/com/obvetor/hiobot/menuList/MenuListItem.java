/*
 * Builds menu entries, each holding a display label, an integer kind code and an optional
 * destination point name, from target points or from fixed button kinds, and maps kind codes to
 * icons. generatePoints walks a point list, lets through only the first kitchen or product point,
 * and hands each kept point to generatePoint, which classifies it by comparing its name with the
 * default point values. The addCustomButton family creates button entries with localized labels by
 * kind. getImageResourceFromType turns a kind code into a normal or selected drawable.
 */
package com.obvetor.hiobot.menuList;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.enums.HioBotDefaultPoints;
import com.obvetor.hiobot.models.TargetPoint;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

public class MenuListItem {

    /**
     * Kind codes stored in type and switched on by addCustomButton and getImageResourceFromType;
     * no constant takes the value 14.
     */
    public static final int TABLE = 1;
    public static final int KITCHEN = 2;
    public static final int CHARGE = 3;
    public static final int RECYCLE = 4;
    public static final int MARCH = 5;
    public static final int GOTO = 6;
    public static final int BACK = 7;
    public static final int CONFIG = 8;
    public static final int BASICCONFIG = 9;
    public static final int MAPCONFIG = 10;
    public static final int WIFICONFIG = 11;
    public static final int SAVE = 12;
    public static final int RESET = 13;
    public static final int FINISH = 15;
    public static final int MORE = 16;
    public static final int WELCOME = 17;
    public static final int CELEBRATION = 18;
    public static final int NEW = 19;
    public static final int MARK_TABLE = 20;
    public static final int MARK_CHARGE = 21;
    public static final int MARK_PRODUCT_POINT = 22;
    public static final int MARK_RECYCLING_POINT = 23;
    public static final int RECEPTION = 24;



    private String name;
    /**
     * Name of the target point to travel to; stays null for charge entries and for every button
     * entry.
     */
    private String destinationName;
    private int type;

    /**
     * Returns "" instead of null, so entries built by addCustomButton for a kind without a label
     * case still display.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * Returns null for a null point. Checks run in order: exact match on the charge value, exact
     * match on the recycling value, prefix match on the kitchen or product value, and anything
     * else becomes a table. For a point named "5" the result is the localized "table" text plus "
     * 5", kind TABLE, destination "5".
     */
    public static MenuListItem generatePoint (TargetPoint targetPoint) {
        if (targetPoint == null) {
            return null;
        }
        MenuListItem menuListItem = new MenuListItem();
        // The charge entry gets no destination name, unlike the other three cases.
        if (targetPoint.getName().equals(HioBotDefaultPoints.CHARGE_POINT.getValue())) {
            menuListItem.setName(MsgCloud.getMessage("Charge"));
            menuListItem.setType(MenuListItem.CHARGE);
        }
        else if (targetPoint.getName().equals(HioBotDefaultPoints.RECYCLING_POINT.getValue())) {
            menuListItem.setName(MsgCloud.getMessage("wash"));
            menuListItem.setType(MenuListItem.RECYCLE);
            menuListItem.setDestinationName(targetPoint.getName());
        }
        else if (targetPoint.getName().startsWith(HioBotDefaultPoints.KITCHEN_POINT.getValue()) ||
                targetPoint.getName().startsWith(HioBotDefaultPoints.PRODUCT_POINT.getValue())) {
            menuListItem.setName(MsgCloud.getMessage("kitchen"));
            menuListItem.setType(MenuListItem.KITCHEN);
            menuListItem.setDestinationName(targetPoint.getName());
        }
        else {
            menuListItem.setName(MsgCloud.getMessage("table") + " " + targetPoint.getName());
            menuListItem.setType(MenuListItem.TABLE);
            menuListItem.setDestinationName(targetPoint.getName());
        }
        return menuListItem;
    }

    /**
     * Keeps the input order and emits only one kitchen-like entry. For points A (kitchen), B
     * (product), C (other) the result is A's entry then C's entry: A raises the counter to 1, so B
     * is skipped. The list must not be null.
     */
    public static List<MenuListItem> generatePoints(List<TargetPoint> targetPoints) {
        List<MenuListItem> menuListItems = new ArrayList<>();
        int kitchenPointNumber = 0;
        for (TargetPoint targetPoint : targetPoints) {
            // This filter uses contains, while generatePoint uses startsWith, so a name holding
            // the kitchen value past its start still takes the single kitchen slot here but is
            // built as a TABLE entry.
            if ( (targetPoint.getName().contains(HioBotDefaultPoints.KITCHEN_POINT.getValue()) ||
                    targetPoint.getName().contains(HioBotDefaultPoints.PRODUCT_POINT.getValue()))) {
                if (kitchenPointNumber >= 1) {
                    continue;
                } else {
                    kitchenPointNumber++;
                }
            }

            menuListItems.add(generatePoint(targetPoint));
        }

        return menuListItems;
    }

    public static MenuListItem addGoTo() {
        return addCustomButton(GOTO);
    }

    public static MenuListItem addConfig() {
        return addCustomButton(CONFIG);
    }

    public static MenuListItem addReset() {
        return addCustomButton(RESET);
    }

    public static MenuListItem addMarch() {
        return addCustomButton(MARCH);
    }

    public static MenuListItem addFinish() {
        return addCustomButton(FINISH);
    }

    public static MenuListItem addMore() {
        return addCustomButton(MORE);
    }

    /**
     * Looks up a localized label by kind; kinds with no case here, such as BACK, SAVE or
     * WIFICONFIG, keep a null name, which getName reports as "". The type is set in every case.
     */
    public static MenuListItem addCustomButton(int type) {
        MenuListItem menuListItem = new MenuListItem();
        switch (type) {
            case MARCH:
                menuListItem.setName(MsgCloud.getMessage("march"));
                break;
            case GOTO:
                // GOTO shares the "table" label with table entries built by generatePoint.
                menuListItem.setName(MsgCloud.getMessage("table"));
                break;
            case FINISH:
                menuListItem.setName(MsgCloud.getMessage("finished"));
                break;
            case MORE:
                menuListItem.setName(MsgCloud.getMessage("moreOptions"));
                break;
            case CONFIG:
                menuListItem.setName(MsgCloud.getMessage("configuration"));
                break;
            case BASICCONFIG:
                menuListItem.setName(MsgCloud.getMessage("basicConfiguration"));
                break;
            case MAPCONFIG:
                menuListItem.setName(MsgCloud.getMessage("mapConfiguration"));
                break;
            case RESET:
                menuListItem.setName(MsgCloud.getMessage("reset"));
                break;
            case WELCOME:
                menuListItem.setName(MsgCloud.getMessage("Welcome"));
                break;
            case CELEBRATION:
                menuListItem.setName(MsgCloud.getMessage("Celebration"));
                break;
            case RECEPTION:
                menuListItem.setName(MsgCloud.getMessage("goReception"));
                break;
        }
        menuListItem.setType(type);
        return menuListItem;
    }

    /**
     * Uses the caller's title as given, with no message lookup.
     */
    public static MenuListItem addCustomButton(int type, String buttonTitle) {
        MenuListItem menuListItem = new MenuListItem();
        menuListItem.setType(type);
        menuListItem.setName(buttonTitle);
        return menuListItem;
    }

    /**
     * Same result as the two-argument addCustomButton: type and label taken as given.
     */
    public static MenuListItem addString(int type, String title) {
        MenuListItem menuListItem = new MenuListItem();
        menuListItem.setType(type);
        menuListItem.setName(title);
        return menuListItem;
    }

    /**
     * Several kinds share an icon: TABLE and GOTO, CONFIG and BASICCONFIG, MAPCONFIG and RESET.
     * Kinds with no case, such as MARCH, WELCOME or RECEPTION, return 0 whatever isSelected is.
     */
    public static int getImageResourceFromType(int type, boolean isSelected) {
        switch (type) {
            case TABLE:
            case GOTO:
                return isSelected ? R.drawable.hbm_table_selected : R.drawable.hbm_table;
            case KITCHEN:
                return isSelected ? R.drawable.hbm_kitchen_selected : R.drawable.hbm_kitchen;
            case CHARGE:
                return isSelected ? R.drawable.hbm_charge_selected : R.drawable.hbm_charge;
            case RECYCLE:
                return isSelected ? R.drawable.hbm_recycle_selected : R.drawable.hbm_recycle;
            case BASICCONFIG:
            case CONFIG:
                return isSelected ? R.drawable.hbm_config_selected : R.drawable.hbm_config;
            case BACK:
                return isSelected ? R.drawable.hbm_close_selected : R.drawable.hbm_close;
            case FINISH:
                return isSelected ? R.drawable.hbm_finish_selected : R.drawable.hbm_finish;
            case MORE:
                return isSelected ? R.drawable.hbm_options_selected : R.drawable.hbm_options;
            case MAPCONFIG:
            case RESET:
                return isSelected ? R.drawable.hbm_reposition_selected : R.drawable.hbm_reposition;
        }
        return 0;
    }
}
