/*
 * Integer codes that identify import groups; they are plain constants with no behavior. Values run
 * from 1 to 34, SELLERS takes 13 apart from the rest, and 12 has no name in this class, so a
 * received code of 12 matches none of these constants.
 */
package com.obvetor.common.sync;

public class GroupImportCodes {
	
	public static final int CONFIG = 1;
	public static final int DEVICES = 2;
	public static final int CURRENCIES = 3;
	public static final int TAXES = 4;
	public static final int PAYMENT_MEANS = 5;
	public static final int DISCOUNT_REASONS = 6;
	public static final int RETURN_REASONS = 7;
	public static final int PRODUCTS = 8;
	public static final int SHIFTS = 9;
	public static final int ROOMS = 10;
	public static final int KITCHEN_PRINT = 11;
	public static final int KITCHEN_ORDERS = 14;
	public static final int SERVICE_TYPES = 15;
	public static final int DOCUMENT_DESIGNS = 16;
	public static final int CUSTOMER_SCREENS = 17;
	public static final int SELLER_GROUPS = 18;
	public static final int CUSTOMERS = 19;
	public static final int PROVIDERS = 20;
	public static final int UNAVAILABLE_PRODUCTS = 21;
	public static final int SERVICES = 22;
	public static final int MEASURES = 23;
	public static final int CANCELLATION_REASONS = 24;
	public static final int VEHICLES = 25;
	public static final int ZONES = 26;
	public static final int ADDRESSES = 27;
	public static final int TRANSLATIONS = 28;
	public static final int ISSUES = 29;
	public static final int DOC_TYPE = 30;
	public static final int PRICELIST = 31;
	public static final int CASHOUT_REASONS = 32;
	public static final int CONSUMPTION_TYPES = 33;
	public static final int HIOBOT = 34;
	
	/**
	 * Listed out of order but unique: 13 lies between KITCHEN_PRINT (11) and KITCHEN_ORDERS (14).
	 */
	public static final int SELLERS = 13;
	
}
