/*
 * Defines the groups a shop data sync can import, each with a message key and a numeric group
 * code. getTablesGroup turns a group into an ordered list of ETablesImport tables, and
 * getDescription turns the key into display text through MsgCloud on every call. Groups can share
 * tables: PRICE_LIST is in both PRICELIST and PRODUCTS, DISCOUNT_REASONS also lists PRODUCT and
 * PRODUCT_SIZE, and HIOBOT repeats SHOP, SHOP_LANGUAGE and POS_CONFIGURATION from CONFIG.
 * Importing more than one of these groups therefore goes through those shared tables more than
 * once.
 */
package com.obvetor.common.sync.api;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.exceptions.WsClientException;

import java.util.ArrayList;
import java.util.List;

public enum EGroupsImport {
	// sync groups
	CONFIG("Configuration", 1),
	/**
	 * Declaration order, not groupCode, sets ordinal() and the order of values(). SELLER_GROUPS
	 * has code 18 but is second in values(), right after CONFIG (code 1).
	 */
	SELLER_GROUPS("SellerGroups", 18),
	DEVICES("Devices", 2),
	CURRENCIES("Currencies", 3),
	TAXES("Taxes", 4),
	PAYMENT_MEANS("PaymentMeans", 5),
	PRODUCTS("Items", 8),
	/**
	 * PRICELIST (code 31) imports only PRICE_LIST, which PRODUCTS also imports, between
	 * PRODUCT_MODIFIERS_GROUP and PRICE.
	 */
	PRICELIST("PriceList", 31),
	DISCOUNT_REASONS("DiscountReasons", 6),
	RETURN_REASONS("ReturnReasons", 7),
	SHIFTS("Shifts", 9),
	ROOMS("Rooms", 10),
	KITCHEN_PRINT("KitchenPrint", 11),
	SELLERS("Sellers", 13),
	KITCHEN_ORDERS("KitchenOrders", 14),
	SERVICE_TYPES("ServiceTypes", 15),
	DOCUMENT_DESIGNS("DocumentDesigns", 16),
	CUSTOMER_SCREENS("CustomerScreens", 17),
	UNAVAILABLE_PRODUCTS("UnavailableProducts", 21),
	CUSTOMERS("Customers", 19),
	SERVICES("Services", 22),
	MEASURES("Measure", 23),
	CANCELLATION_REASONS("CancellationReasons", 24),
	CASHOUT_REASONS("CashOutReasons", 32),
	VEHICLES("Vehicles", 25),
	ZONES("Zones", 26),
	ADDRESSES("Addresses", 27),
	TRANSLATIONS("Translations", 28),
	ISSUES("Issues", 29),
	CONSUMPTION_TYPES("ConsumptionTypes", 33),
	HIOBOT("HioBot", 34);

	/**
	 * Holds a message key, not display text. getDescription passes it to MsgCloud.getMessage, and
	 * the key is never returned directly.
	 */
	private String description;
	/**
	 * Each constant has a different code, but the codes are not contiguous: 12, 20 and 30 are not
	 * used, and the highest is 34 (HIOBOT).
	 */
	private int groupCode;

	private EGroupsImport(String description, int groupCode) {
		this.description = description;
		this.groupCode = groupCode;
	}

	/**
	 * The declared WsClientException is checked, so callers must catch or declare it, even though
	 * the body only returns the stored field.
	 */
	public int getGroupCode() throws WsClientException {
		return groupCode;
	}

	/**
	 * The text is looked up again on each call, so the result follows whatever MsgCloud returns at
	 * that moment for keys such as "Items" or "Measure".
	 */
	public String getDescription() {
		return MsgCloud.getMessage(description);
	}

	/**
	 * Return the tables and order for each group
	 * 
	 * @throws WsClientException
	 */
	public List<ETablesImport> getTablesGroup() throws WsClientException {
		// A new list is built on each call, so a caller can change the returned list without
		// affecting later calls or other groups.
		List<ETablesImport> list = new ArrayList<ETablesImport>();
		// The order of the add calls is the order in the returned list. For CONFIG the list starts
		// with SHOP, then SHOP_CONFIGURATION, and ends with DOCUMENT_API_TRANSLATION, 16 tables in
		// all.
		switch (this) {
			case CONFIG:
				list.add(ETablesImport.SHOP);
				list.add(ETablesImport.SHOP_CONFIGURATION);
				list.add(ETablesImport.POS_TYPE);
				list.add(ETablesImport.POS_TYPE_CONFIGURATION);
				list.add(ETablesImport.POS);
				list.add(ETablesImport.DOCUMENT_TYPE);
				list.add(ETablesImport.SERIE);
				list.add(ETablesImport.CASH_COUNTERS);
				list.add(ETablesImport.SHOP_LANGUAGE);
				list.add(ETablesImport.POS_CONFIGURATION);
				list.add(ETablesImport.SHOP_KIOSK_FAMILY);
				list.add(ETablesImport.HSC__SCREEN);
				list.add(ETablesImport.SHOP_CASHBOX);
				list.add(ETablesImport.POS_CASHBOX);
				list.add(ETablesImport.DOC_TYPE);
				list.add(ETablesImport.DOCUMENT_API_TRANSLATION);
				break;
			case DEVICES:
				list.add(ETablesImport.DEVICE);
				list.add(ETablesImport.DEVICE_CONFIGURATION);
				list.add(ETablesImport.POS_SHARED_DEVICE);
				break;
			case CURRENCIES:
				list.add(ETablesImport.CURRENCY);
				list.add(ETablesImport.CURRENCY_COIN);
				break;
			case TAXES:
				list.add(ETablesImport.TAX);
				list.add(ETablesImport.DEFAULT_SHOP_TAX);
				break;
			case PAYMENT_MEANS:
				list.add(ETablesImport.PAYMENT_MEAN);
				list.add(ETablesImport.SHOP_PAYMENT_MEAN);
				list.add(ETablesImport.PAYMENT_CONDITION);
				list.add(ETablesImport.PAYMENT_CONDITION_LINE);
				list.add(ETablesImport.SHOP_PAYMENT_CONDITION);
				list.add(ETablesImport.PAYMENT_MEAN_TRANSLATION);
				break;
			case PRICELIST:
				list.add(ETablesImport.PRICE_LIST);
				break;
			// PRODUCTS is the longest list, with 34 tables. FAMILY and PRODUCT come before
			// FAMILY_PRODUCT, and PRICE_LIST comes before PRICE and MODIFIER_PRICE.
			case PRODUCTS:
				list.add(ETablesImport.FAMILY);
				list.add(ETablesImport.PRODUCT);
				list.add(ETablesImport.FAMILY_PRODUCT);
				list.add(ETablesImport.PRODUCT_IMAGE);
				list.add(ETablesImport.PRODUCT_EXTRA);
				list.add(ETablesImport.INFORMATION_LINK);
				list.add(ETablesImport.PRODUCT_SIZE);
				list.add(ETablesImport.BAR_CODE);
				list.add(ETablesImport.MENU_ORDER);
				list.add(ETablesImport.MENU_ORDER_PRODUCT);
				list.add(ETablesImport.MODIFIERS_GROUP);
				list.add(ETablesImport.MODIFIER);
				list.add(ETablesImport.PRODUCT_MODIFIERS_GROUP);
				list.add(ETablesImport.PRICE_LIST);
				list.add(ETablesImport.PRICE);
				list.add(ETablesImport.MODIFIER_PRICE);
				list.add(ETablesImport.HIDDEN_FAMILY);
				list.add(ETablesImport.PRODUCT_TAX);
				list.add(ETablesImport.REFERENCE);
				list.add(ETablesImport.PRODUCT_SITUATION);
				list.add(ETablesImport.PRODUCT_TRANSLATION);
				list.add(ETablesImport.FAMILY_TRANSLATION);
				list.add(ETablesImport.MENU_ORDER_TRANSLATION);
				list.add(ETablesImport.MODIFIERS_GROUP_TRANSLATION);
				list.add(ETablesImport.SELLER_GROUP_BY_PRODUCT);
				list.add(ETablesImport.DAY_GROUP);
				list.add(ETablesImport.PROMO_TYPE);
				list.add(ETablesImport.PROMO_WHAT);
				list.add(ETablesImport.PROMO);
				list.add(ETablesImport.PROMO_PRODUCT);
				list.add(ETablesImport.OFFER);
				list.add(ETablesImport.DIMENSION_VALUE);
				list.add(ETablesImport.BONUS_PRODUCT_SIZE);
				list.add(ETablesImport.PRODUCT_WEIGHT);
				break;
			// This group imports its own two reason tables, then PRODUCT and PRODUCT_SIZE again.
			// Those two tables are also part of PRODUCTS.
			case DISCOUNT_REASONS:
				list.add(ETablesImport.DISCOUNT_REASON);
				list.add(ETablesImport.SHOP_DISCOUNT_REASON);
				list.add(ETablesImport.PRODUCT);
				list.add(ETablesImport.PRODUCT_SIZE);
				break;
			case RETURN_REASONS:
				list.add(ETablesImport.RETURN_REASON);
				list.add(ETablesImport.SHOP_RETURN_REASON);
				break;
			case SHIFTS:
				list.add(ETablesImport.SHIFT);
				list.add(ETablesImport.SHIFT_SCHEDULE);
				list.add(ETablesImport.SHIFT_EXCEPTION);
				break;
			case ROOMS:
				list.add(ETablesImport.ROOM);
				list.add(ETablesImport.ROOM_ELEMENT);
				list.add(ETablesImport.DEFAULT_ROOM_PRODUCT);
				list.add(ETablesImport.SITUATION_BY_TABLE);
				break;
			case KITCHEN_PRINT:
				list.add(ETablesImport.SITUATION);
				list.add(ETablesImport.SHOP_SITUATION_DEVICE);
				break;
			// FINGERPRINT comes last here, even though its table code (6010) is far outside the
			// 13xx codes of the other seller tables.
			case SELLERS:
				list.add(ETablesImport.SELLER_PROFILE);
				list.add(ETablesImport.SELLER);
				list.add(ETablesImport.SELLER_IMAGE);
				list.add(ETablesImport.SELLER_SCHEDULE);
				list.add(ETablesImport.SELLER_SCHEDULE_EXCEPTION);
				list.add(ETablesImport.SELLER_GROUP_BY_SELLER);
				list.add(ETablesImport.FINGERPRINT);
				break;
			case KITCHEN_ORDERS:
				list.add(ETablesImport.KITCHEN_ORDER);
				break;
			case SERVICE_TYPES:
				list.add(ETablesImport.SERVICE_TYPE);
				list.add(ETablesImport.SERVICE_TYPE_TRANSLATION);
				break;
			case DOCUMENT_DESIGNS:
				list.add(ETablesImport.RECEIPT_DESIGN);
				list.add(ETablesImport.LABEL_DESIGN);
				list.add(ETablesImport.LABEL_DESIGN_FIELD);
				break;
			case CUSTOMER_SCREENS:
				list.add(ETablesImport.CUSTOMER_SCREEN);
				list.add(ETablesImport.CUSTOMER_SCREEN_RESOURCE);
				break;
			case SELLER_GROUPS:
				list.add(ETablesImport.SELLER_GROUP);
				break;
			// UNAVAILABLE_FAMILIES comes before UNAVAILABLE_PRODUCTS here, although ETablesImport
			// declares them in the opposite order.
			case UNAVAILABLE_PRODUCTS:
				list.add(ETablesImport.UNAVAILABLE_FAMILIES);
				list.add(ETablesImport.UNAVAILABLE_PRODUCTS);
				break;
			case CUSTOMERS:
				list.add(ETablesImport.CUSTOMER);
				break;
			case SERVICES:
				list.add(ETablesImport.SERVICE);
				break;
			case MEASURES:
				list.add(ETablesImport.MEASURING_FAMILY);
				list.add(ETablesImport.MEASURING_FAMILY_TRANSLATION);
				list.add(ETablesImport.MEASURING_UNIT);
				list.add(ETablesImport.MEASURING_FORMAT);
				list.add(ETablesImport.MEASURING_FORMAT_TRANSLATION);
				break;
			case CANCELLATION_REASONS:
				list.add(ETablesImport.CANCELLATION_REASON);
				list.add(ETablesImport.SHOP_CANCELLATION_REASON);
				break;
			case CASHOUT_REASONS:
				list.add(ETablesImport.CASHOUT_REASON);
				list.add(ETablesImport.SHOP_CASHOUT_REASON);
				break;
			case VEHICLES:
				list.add(ETablesImport.VEHICLE);
				list.add(ETablesImport.SHOP_VEHICLE);
				list.add(ETablesImport.VEHICLE_SELLER);
				break;
			case ZONES:
				list.add(ETablesImport.ZONE);
				list.add(ETablesImport.SHOP_ZONE);
				list.add(ETablesImport.ZONE_POSTALCODE);
				list.add(ETablesImport.ZONE_COORDINATE);
				break;
			case ADDRESSES:
				list.add(ETablesImport.ADDRESS);
				list.add(ETablesImport.CONTACT_ADDRESS);
				break;
			case TRANSLATIONS:
				list.add(ETablesImport.SITTING_TRANSLATION);
				break;
			case ISSUES:
				list.add(ETablesImport.ISSUE);
				break;
			case CONSUMPTION_TYPES:
				list.add(ETablesImport.CONSUMPTION_TYPE);
				break;
			// HIOBOT starts with SHOP and SHOP_LANGUAGE and later adds POS_CONFIGURATION, in the
			// same relative order as in CONFIG. The other tables in its list are HIOBOT-specific
			// ones.
			case HIOBOT:
				list.add(ETablesImport.SHOP);
				list.add(ETablesImport.SHOP_LANGUAGE);
				list.add(ETablesImport.HIOBOT_AVAILABLE_ACTION);
				list.add(ETablesImport.POS_CONFIGURATION);
				list.add(ETablesImport.HIOBOT_MEDIA);
				list.add(ETablesImport.HIOBOT_ROOM);
				list.add(ETablesImport.HIOBOT_SITUATIONS);
				list.add(ETablesImport.HIOBOT_SOUNDS);
				list.add(ETablesImport.HIOBOT_SOUND_GROUPS);
				list.add(ETablesImport.HIOBOT_SOUND_GROUPS_TRANSLATIONS);
				break;
			// Every current constant has its own case, so this branch runs only for a constant
			// that has no case. It throws with the message id "UnknowGroup" and the group's
			// translated description as its only parameter.
			default:
				String[] params = { this.getDescription() };
				throw new WsClientException("UnknowGroup", params, "");
		}
		// Every case adds at least one table, so no current group returns an empty list.
		return list;
	}

}
