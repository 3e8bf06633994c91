/*
 * Lists the tables the sync can import, each with a numeric table code and a page size in records.
 * EGroupsImport groups these constants into ordered import lists. getTableName resolves the code
 * to a local table name through TableInfo on every call.
 */
package com.obvetor.common.sync.api;

import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.sync.TableInfo;

/**
 * List tables to import
 */
public enum ETablesImport {

	// Shops
	SHOP(100),
	SHOP_CONFIGURATION(111),
	POS_TYPE(102),
	POS_TYPE_CONFIGURATION(103),
	POS(104),
	DOCUMENT_TYPE(105),
	SERIE(106),
	CASH_COUNTERS(107),
	SHOP_LANGUAGE(108),
	POS_CONFIGURATION(109),
	SHOP_KIOSK_FAMILY(110),
	HSC__SCREEN(112),
	SHOP_CASHBOX(113),
	POS_CASHBOX(114),
	DOC_TYPE(115),
	DOCUMENT_API_TRANSLATION(116),
	// Devices
	DEVICE(200),
	DEVICE_CONFIGURATION(201),
	POS_SHARED_DEVICE(202),
	// Currencies
	CURRENCY(300),
	CURRENCY_COIN(301),
	// Taxes
	TAX(400),
	DEFAULT_SHOP_TAX(401),
	// Payment Means
	PAYMENT_MEAN(500),
	SHOP_PAYMENT_MEAN(501),
	PAYMENT_CONDITION(502),
	PAYMENT_CONDITION_LINE(503),
	SHOP_PAYMENT_CONDITION(504),
	PAYMENT_MEAN_TRANSLATION(505),
	// Products
	FAMILY(807),
	PRODUCT(808),
	FAMILY_PRODUCT(809),
	/**
	 * The second argument sets the page size to 100 instead of the default 1000. The same is done
	 * for PRODUCT_EXTRA, SELLER_IMAGE, SERVICE_TYPE_IMAGE, HIOBOT_SOUNDS and HIOBOT_MEDIA.
	 */
	PRODUCT_IMAGE(810, 100),
	PRODUCT_EXTRA(831, 100),
	INFORMATION_LINK(811),
	PRODUCT_SIZE(812),
	BAR_CODE(813),
	MENU_ORDER(815),
	MENU_ORDER_PRODUCT(816),
	MODIFIERS_GROUP(817),
	MODIFIER(818),
	PRODUCT_MODIFIERS_GROUP(819),
	PRICE_LIST(820),
	PRICE(821),
	MODIFIER_PRICE(822),
	HIDDEN_FAMILY(835),
	PRODUCT_TAX(823),
	REFERENCE(825),
	PRODUCT_SITUATION(826),
	PRODUCT_TRANSLATION(828),
	FAMILY_TRANSLATION(827),
	MENU_ORDER_TRANSLATION(830),
	MODIFIERS_GROUP_TRANSLATION(829),
	SELLER_GROUP_BY_PRODUCT(838),
	PROMO_TYPE(839),
	PROMO(840),
	PROMO_PRODUCT(841),
	PROMO_WHAT(842),
	DAY_GROUP(843),
	OFFER(844),
	DIMENSION_VALUE(846),
	BONUS_PRODUCT_SIZE(847),
	PRODUCT_WEIGHT(848),
	// Discount Reasons
	DISCOUNT_REASON(600),
	SHOP_DISCOUNT_REASON(601),
	// Return Reasons
	RETURN_REASON(700),
	SHOP_RETURN_REASON(701),
	// Shifts
	SHIFT(900),
	SHIFT_SCHEDULE(901),
	SHIFT_EXCEPTION(902),
	// Rooms
	ROOM(1000),
	ROOM_ELEMENT(1001),
	DEFAULT_ROOM_PRODUCT(1002),
	SITUATION_BY_TABLE(1003),
	// Kitchen Print
	SITUATION(1101),
	SHOP_SITUATION_DEVICE(1105),
	// Sellers
	SELLER_PROFILE(1300),
	SELLER(1301),
	/**
	 * Table codes do not follow the section comments: this seller table uses 6010, next to
	 * CONSUMPTION_TYPE (6011).
	 */
	FINGERPRINT(6010),
	SELLER_IMAGE(1302, 100),
	SELLER_SCHEDULE(1304),
	SELLER_SCHEDULE_EXCEPTION(1305),
	SELLER_GROUP_BY_SELLER(1306),
	// Kitchen Orders
	KITCHEN_ORDER(1400),
	// Service Types
	SERVICE_TYPE(1500),
	SERVICE_TYPE_TRANSLATION(1501),
	SERVICE_TYPE_IMAGE(1502, 100),
	// Document Designs
	RECEIPT_DESIGN(1600),
	LABEL_DESIGN(1601),
	LABEL_DESIGN_FIELD(1602),
	// Customer Screens
	CUSTOMER_SCREEN(1700),
	CUSTOMER_SCREEN_RESOURCE(1701),
	// Seller Groups
	SELLER_GROUP(1800),
	// Unavailable Products
	UNAVAILABLE_PRODUCTS(2100),
	UNAVAILABLE_FAMILIES(2101),
	// Customers
	CUSTOMER(1900),
	//Services
	SERVICE(2200),
	MEASURING_FAMILY(2300),
	MEASURING_FAMILY_TRANSLATION(2301),
	MEASURING_UNIT(2302),
	MEASURING_FORMAT(2303),
	MEASURING_FORMAT_TRANSLATION(2304),
	CONTAINER_CHANGE(3000),
	CANCELLATION_REASON(3100),
	SHOP_CANCELLATION_REASON(3101),
	CASHOUT_REASON(3400),
	SHOP_CASHOUT_REASON(3401),
	VEHICLE(3200),
	SHOP_VEHICLE(3201),
	VEHICLE_SELLER(3202),
	ZONE(3300),
	SHOP_ZONE(3301),
	ZONE_POSTALCODE(3302),
	ZONE_COORDINATE(3303),
	ADDRESS(4000),
	CONTACT_ADDRESS(4001),
	// Sittings
	SITTING_TRANSLATION(5000),
	//Issues
	ISSUE(6000),
	CONSUMPTION_TYPE(6011),
	// Hio Sounds
	HIOBOT_SOUNDS(1901, 100),
	HIOBOT_MEDIA(1902, 100),
	HIOBOT_AVAILABLE_ACTION(1903),
	HIOBOT_SITUATIONS(1904),
	HIOBOT_ROOM(1905),
	HIOBOT_SOUND_GROUPS(1906),
	HIOBOT_SOUND_GROUPS_TRANSLATIONS(1907);

	/**
	 * The key that getTableName passes to TableInfo.getLocalTableName.
	 */
	private final int tableCode;
	/**
	 * The number of records per page, which is 1000 unless a constant gives a second constructor
	 * argument.
	 */
	private final int numRegsForPage;

	private ETablesImport(int tableCode, int numRegs) {
		this.tableCode = tableCode;
		this.numRegsForPage = numRegs;
	}

	/**
	 * Single-argument constants get 1000 records per page; for example, PRODUCT(808) gets 1000,
	 * while PRODUCT_IMAGE(810, 100) gets 100.
	 */
	private ETablesImport(int tableCode) {
		this(tableCode, 1000);
	}

	/**
	 * A WsServerException from the lookup is rethrown as a WsClientException with the same message
	 * id, detailed message, params and message, so callers only need to handle the client
	 * exception.
	 */
	public String getTableName() throws WsClientException {
		try {
			return TableInfo.getLocalTableName(tableCode);
		} catch (WsServerException e) {
			throw new WsClientException(e.getMessageId(), e.getDetailedMessage(), e.getParams(), e.getMessage());
		}
	}

	public int getNumRegsForPage() throws WsClientException {
		return numRegsForPage;
	}

	public int getTableCode() {
		return tableCode;
	}

}
