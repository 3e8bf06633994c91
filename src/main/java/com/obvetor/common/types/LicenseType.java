/*
 * Enum of license products, each with a display name, plus mappings between business categories,
 * products and one-character codes. getLicenseTypeList chooses the products offered for a
 * LicenseBusinessType. getCodeFromLicenseType encodes a product as "1"–"9" then "A"–"M", and
 * getLicenseTypeFromCode and getLicenseTypeNameFromCode decode the code again. When a constant is
 * added, all three code tables must be extended together. BASIC has no code of its own: it encodes
 * to "0", and every unknown code decodes to it.
 */
package com.obvetor.common.types;

import java.util.ArrayList;
import java.util.List;

public enum LicenseType {
    /**
     * BASIC is never offered by getLicenseTypeList, and REST, CONTROLLER, HAIRDRESSER and the
     * constants from PRESENTIALCONTROL onwards except RETAIL_MOBILE are not offered either.
     */
    BASIC               ("Basic"),
    RETAIL              ("Retail"),
    REST                ("Restaurant"),
    CONTROLLER          ("Controller"),
    KIOSK               ("T-Quiosk"),
    ELECTRONICMENU      ("T-Menu"),
    KIOSKTABLET         ("S-Quiosk"),
    HAIRDRESSER         ("HairDresser"),
    HIORDER             ("HiOrder"),
    HIOSCREEN           ("HioScreen"),
    HIOSTOCK            ("HioStock"),
    S_ELECTRONICMENU    ("S-Menu"),
    HIOSCHEDULE         ("HioSchedule"),
    HIODELIVERY			("HioDelivery"),
    SITTING             ("Sitting"),
    RKIOSK              ("R-Quiosk"),
    PRESENTIALCONTROL   ("presentialControl"),
    SELF_CHECKOUT		("SelfQuiosk"),
    ORDER_NOTICER		("CustomerCall"),
    RETAIL_MOBILE		("RetailMobile"),
    TS20				("TS20"),
    SMSCENTRAL			("SmsCentral"),
	HIOBOT				("HioBot");
    
    /**
     * Fixed int constants, independent of the enum constants' ordinals and declaration order.
     */
    public static final int APK_TYPE_HIOPOS = 1;
    public static final int APK_TYPE_SELF_CHECKOUT = 2;
    public static final int APK_TYPE_TS20 = 3;

    public static final int HIOPOS_RESOURCE = 15;
    public static final int SELFQUIOSK_RESOURCE = 100;
    public static final int TS20_RESOURCE = 102;
    
    /**
     * Display name returned by getName and by getLicenseTypeNameFromCode; it differs from the
     * constant name, e.g. KIOSK gives "T-Quiosk".
     */
    private String name;
    private LicenseType(String name) { this.name = name; }
    public String getName() { return name; }
    
    /**
     * Builds a new list on each call. Hospitality categories get 10 products, shop categories 5,
     * BARBER and BEAUTYSHOP 3, and the default 13. Every branch starts with RETAIL and includes
     * HIOSTOCK.
     */
    public static List<LicenseType> getLicenseTypeList(LicenseBusinessType licenseBusinessType) {
    	List<LicenseType> licenseTypeList = new ArrayList<LicenseType>();
    	
        // Every LicenseBusinessType except UNDEFINED has a case label. A null argument, such as
        // LicenseBusinessType.fromInt returns for an unknown id, throws NullPointerException here.
        switch (licenseBusinessType) {
        	case DISCO:
        	case PUB:
        	case FASTFOOD:
        	case TAPAS:
        	case RESTAURANT:
        	case COFFEESHOP:
        	case BURGER:
        	case BREAD:
        	case SUSHI:
        	case BAKERY:
        	case PIZZA:
        	case CHOCOLATE:
        	case ICECREAM:
        	case BAR:
        		// Hospitality branch: menus, ordering, screen, delivery and sitting, but not
        		// HIOSCHEDULE, RKIOSK or RETAIL_MOBILE.
        		licenseTypeList.add (RETAIL);
        		licenseTypeList.add (KIOSK);
        		licenseTypeList.add (KIOSKTABLET);
        		licenseTypeList.add (ELECTRONICMENU);
        		licenseTypeList.add (S_ELECTRONICMENU);
                licenseTypeList.add (HIORDER);
                licenseTypeList.add (HIOSCREEN);
                licenseTypeList.add (HIOSTOCK);
                licenseTypeList.add (HIODELIVERY);
                licenseTypeList.add (SITTING);
        		break;
        	case BUTCHER:
        	case FRUIT:
        	case FASHION:	
        	case SUPERMARKET:
        	case CONVENIENCE:
        	case IRONMONGERY:
        	case BOOKSTORE:
        	case DRUGSTORE:
        	case BAZAR:
        	case RETAIL:
        	case TEXTILE:
        	case SHOESTORE:
        	case FISHMARKET:
        		// Shop branch: adds RKIOSK and RETAIL_MOBILE, with no menus, ordering or delivery.
        		licenseTypeList.add (RETAIL);
        		licenseTypeList.add (KIOSK);
        		licenseTypeList.add (HIOSTOCK);
        		licenseTypeList.add (RKIOSK);
                licenseTypeList.add (RETAIL_MOBILE);
        		break;
            case BARBER:
            case BEAUTYSHOP:
                // The only case-labelled branch offering HIOSCHEDULE.
                licenseTypeList.add (RETAIL);
                licenseTypeList.add (HIOSTOCK);
                licenseTypeList.add (HIOSCHEDULE);
                break;
        	// Reached by UNDEFINED. It offers exactly the union of the three other branches: the
        	// hospitality ten plus HIOSCHEDULE, RKIOSK and RETAIL_MOBILE.
        	default: {
        		licenseTypeList.add (RETAIL);
        		licenseTypeList.add (KIOSK);
        		licenseTypeList.add (KIOSKTABLET);
        		licenseTypeList.add (ELECTRONICMENU);
        		licenseTypeList.add (S_ELECTRONICMENU);
                licenseTypeList.add (HIORDER);
                licenseTypeList.add (HIOSCREEN);
                licenseTypeList.add (HIOSTOCK);
                licenseTypeList.add (HIOSCHEDULE);
                licenseTypeList.add (HIODELIVERY);
                licenseTypeList.add (SITTING);
                licenseTypeList.add (RKIOSK);
                licenseTypeList.add (RETAIL_MOBILE);
        		break;
        	}
        }
        return licenseTypeList;
    }
    
    /**
     * Codes follow declaration order from RETAIL: the first nine products get "1"–"9", then
     * letters. For example, HIOSTOCK, the tenth coded product, gets "A", and HIOBOT, the
     * twenty-second, gets "M".
     */
    public static String getCodeFromLicenseType(LicenseType licenseType) {
    	// Stays "0" for BASIC, whose case leaves it unchanged; a null licenseType throws
    	// NullPointerException in the switch.
    	String returnValue = "0";
    	// There is no default branch, so a constant left out of this switch would silently encode
    	// as "0", the same as BASIC.
    	switch (licenseType) {
			case RETAIL:
		    	returnValue = "1";
				break;
			case REST:
				returnValue = "2";
				break;
			case CONTROLLER:
				returnValue = "3";
				break;
			case KIOSK:
				returnValue = "4";
				break;
			case ELECTRONICMENU:
				returnValue = "5";
				break;
			case KIOSKTABLET:
				returnValue = "6";
				break;
			case HAIRDRESSER:
				returnValue = "7";
				break;
			case HIORDER:
				returnValue = "8";
				break;
			case HIOSCREEN:
				returnValue = "9";
				break;
			case HIOSTOCK:
				returnValue = "A";
				break;
			case S_ELECTRONICMENU:
				returnValue = "B";
				break;
			case HIOSCHEDULE:
				returnValue = "C";
				break;
			case HIODELIVERY:
				returnValue = "D";
				break;
			case SITTING:
				returnValue = "E";
				break;
			case RKIOSK:
				returnValue = "F";
				break;
			case PRESENTIALCONTROL:
				returnValue = "G";
				break;
			case SELF_CHECKOUT:
				returnValue = "H";
				break;
			case ORDER_NOTICER:
				returnValue = "I";
				break;
			case RETAIL_MOBILE:
				returnValue = "J";
				break;
			case TS20:
				returnValue = "K";
				break;
			case SMSCENTRAL:
				returnValue = "L";
				break;
			case HIOBOT:
				returnValue = "M";
				break;
			case BASIC:
				break;
		}
    	return returnValue;
    }
    
    /**
     * Decodes a code to its display name, e.g. "A" gives "HioStock". Matching is exact and
     * case-sensitive, so "a" returns "". A null code throws NullPointerException on the first
     * equals call.
     */
    public static String getLicenseTypeNameFromCode(String code) {
    	if (code.equals("1")) {
    		return LicenseType.RETAIL.getName();
    	} else if (code.equals("2")) {
    		return LicenseType.REST.getName();
    	} else if (code.equals("3")) {
    		return LicenseType.CONTROLLER.getName();
    	} else if (code.equals("4")) {
    		return LicenseType.KIOSK.getName();
    	} else if (code.equals("5")) {
    		return LicenseType.ELECTRONICMENU.getName();
    	} else if (code.equals("6")) {
    		return LicenseType.KIOSKTABLET.getName();
    	} else if (code.equals("7")) {
    		return LicenseType.HAIRDRESSER.getName();
    	} else if (code.equals("8")) {
    		return LicenseType.HIORDER.getName();
    	} else if (code.equals("9")) {
    		return LicenseType.HIOSCREEN.getName();
    	} else if (code.equals("A")) {
    		return LicenseType.HIOSTOCK.getName();
    	} else if (code.equals("B")) {
    		return LicenseType.S_ELECTRONICMENU.getName();
    	} else if (code.equals("C")) {
    		return LicenseType.HIOSCHEDULE.getName();
    	} else if (code.equals("D")) {
    		return LicenseType.HIODELIVERY.getName();
    	} else if (code.equals("E")) {
    		return LicenseType.SITTING.getName();
    	} else if (code.equals("F")) {
    		return LicenseType.RKIOSK.getName();
    	} else if (code.equals("G")) {
    		return LicenseType.PRESENTIALCONTROL.getName();
    	} else if (code.equals("H")) {
    		return LicenseType.SELF_CHECKOUT.getName();
    	} else if (code.equals("I")) {
    		return LicenseType.ORDER_NOTICER.getName();
    	} else if (code.equals("J")) {
    		return LicenseType.RETAIL_MOBILE.getName();
    	} else if (code.equals("K")) {
    		return LicenseType.TS20.getName();
    	} else if (code.equals("L")) {
    		return LicenseType.SMSCENTRAL.getName();
    	} else if (code.equals("M")) {
    		return LicenseType.HIOBOT.getName();
    	}
    	// Reached for "0" as well, so BASIC's code gives "" rather than "Basic".
    	return "";
    }
    
    /**
     * Uses the same table as getLicenseTypeNameFromCode but returns the constant. Because
     * unmatched codes, including "0" and lowercase letters, fall back to BASIC, encoding then
     * decoding returns the original for every constant.
     */
    public static LicenseType getLicenseTypeFromCode(String code) {
    	if (code.equals("1")) {
    		return LicenseType.RETAIL;
    	} else if (code.equals("2")) {
    		return LicenseType.REST;
    	} else if (code.equals("3")) {
    		return LicenseType.CONTROLLER;
    	} else if (code.equals("4")) {
    		return LicenseType.KIOSK;
    	} else if (code.equals("5")) {
    		return LicenseType.ELECTRONICMENU;
    	} else if (code.equals("6")) {
    		return LicenseType.KIOSKTABLET;
    	} else if (code.equals("7")) {
    		return LicenseType.HAIRDRESSER;
    	} else if (code.equals("8")) {
    		return LicenseType.HIORDER;
    	} else if (code.equals("9")) {
    		return LicenseType.HIOSCREEN;
    	} else if (code.equals("A")) {
    		return LicenseType.HIOSTOCK;
    	} else if (code.equals("B")) {
    		return LicenseType.S_ELECTRONICMENU;
    	} else if (code.equals("C")) {
    		return LicenseType.HIOSCHEDULE;
    	} else if (code.equals("D")) {
    		return LicenseType.HIODELIVERY;
    	} else if (code.equals("E")) {
    		return LicenseType.SITTING;
    	} else if (code.equals("F")) {
    		return LicenseType.RKIOSK;
    	} else if (code.equals("G")) {
    		return LicenseType.PRESENTIALCONTROL;
    	} else if (code.equals("H")) {
    		return LicenseType.SELF_CHECKOUT;
    	} else if (code.equals("I")) {
    		return LicenseType.ORDER_NOTICER;
    	} else if (code.equals("J")) {
    		return LicenseType.RETAIL_MOBILE;
    	} else if (code.equals("K")) {
    		return LicenseType.TS20;
    	} else if (code.equals("L")) {
    		return LicenseType.SMSCENTRAL;
    	} else if (code.equals("M")) {
    		return LicenseType.HIOBOT;
    	}
    	return LicenseType.BASIC;
    }
    
}
