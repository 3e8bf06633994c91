/*
 * A three-valued shop setting, persisted by ordinal, with localized display labels.
 */
package com.obvetor.common.entities;

import com.obvetor.common.i18n.MsgCloud;

public enum ShopCustomerVisibility {
	All,
	Shop,
	ShopGroup;
	
    /**
     * Unknown ordinals fall back to All.
     */
    public static ShopCustomerVisibility fromInt(int value) {

    	for (ShopCustomerVisibility type : ShopCustomerVisibility.values()) {
    		if (type.ordinal() == value) 
    			return type;
    	}
    		    	
        return All;
    }
    
    /**
     * Labels come from MsgCloud keys; a null type throws at the switch.
     */
    public static String getName(ShopCustomerVisibility type) {
    	switch (type) {
		case All:
			return MsgCloud.getMessage("CustomersOfAllShops");
		case Shop:
			return MsgCloud.getMessage("CustomersOfShop");
		case ShopGroup:
			return MsgCloud.getMessage("CustomersOfShopGroup");

		default:
			return "";
		}
    }
}
