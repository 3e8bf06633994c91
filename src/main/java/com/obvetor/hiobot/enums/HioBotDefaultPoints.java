/*
 * Ties each default point to the name or name prefix that identifies it, resolves a point name
 * back to a constant, and gives each point a localized description through MsgCloud.
 */
package com.obvetor.hiobot.enums;

import com.obvetor.common.i18n.MsgCloud;

public enum HioBotDefaultPoints {
	
	NONE(""),
	PRODUCT_POINT("product_point"),
	KITCHEN_POINT("kitchen_"),
	CHARGE_POINT("charging_pile"),
	RECYCLING_POINT("recycling_point"),
	RECEPTION_POINT("reception_point");
	
	private String value;
	
	private HioBotDefaultPoints(final String value){
		this.value = value;
	}
	
	/**
	 * Matches by exact text or by prefix, so "kitchen_2" starts with "kitchen_" and yields
	 * KITCHEN_POINT. The empty value of NONE is skipped for prefixes, so unmatched names also fall
	 * back to NONE. A null argument throws on equals.
	 */
	public static HioBotDefaultPoints byValue(final String value){
		
		for(HioBotDefaultPoints point : HioBotDefaultPoints.values()){
			if(value.equals(point.value) || (!point.value.isEmpty() && value.startsWith(point.value))){
				return point;
			}
		}
		
		return NONE;
	}
	
	public String getValue(){
		return this.value;
	}
	
	/**
	 * PRODUCT_POINT and KITCHEN_POINT share one message. NONE matches no case and gets the empty
	 * string, and a null argument throws in the switch.
	 */
	public static String getDescription(final HioBotDefaultPoints value){
		
		switch(value){

		case PRODUCT_POINT:
		case KITCHEN_POINT:
			return MsgCloud.getMessage("GoKitchen");

		case CHARGE_POINT:
			return MsgCloud.getMessage("goToCharge");
		case RECYCLING_POINT:
			return MsgCloud.getMessage("goRecicle");

		case RECEPTION_POINT:
			return MsgCloud.getMessage("goReception");

		}

		return "";
	}

}
